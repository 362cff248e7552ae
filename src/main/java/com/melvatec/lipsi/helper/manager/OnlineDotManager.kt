package com.melvatec.lipsi.helper.manager

import com.melvatec.lipsi.helper.Logi

/**
 * Online dots read their fade settings from RemoteConfigManager.OnlineDot each time one is
 * created; setup only reports the settings that this process starts with.
 */
object OnlineDotManager {

    fun setup() {
        val config = RemoteConfigManager.OnlineDot()
        Logi.log("online dot: ${config.maxSteps()} steps of ${config.getDeltaMinutes()} min")
    }
}

/*
 * Exposes a caller-supplied theme source as read-only LiveData through an identity map, so holders
 * of this object can observe the theme but not set it.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.melvatec.lipsi.model.ui.theme.ThemeUIModel

class ThemeViewModel(liveData: MutableLiveData<ThemeUIModel>) {

    val themeLiveData: LiveData<ThemeUIModel>

    init {
        themeLiveData = Transformations
            .map(liveData){
            it
        }
    }
}

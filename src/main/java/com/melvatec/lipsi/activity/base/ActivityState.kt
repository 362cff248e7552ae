/*
 * Names the lifecycle stages an activity can be in.
 */
package com.melvatec.lipsi.activity.base

enum class ActivityState {
    CREATED, RESTARTED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
}

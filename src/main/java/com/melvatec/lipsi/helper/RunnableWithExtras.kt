/*
 * A Runnable base that carries one mutable optional string alongside the task.
 */
package com.melvatec.lipsi.helper

abstract class RunnableWithExtras: Runnable {
    var extraStr: String? = null
}

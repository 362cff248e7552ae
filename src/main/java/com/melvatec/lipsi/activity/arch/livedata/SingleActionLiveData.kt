/*
 * A MutableLiveData that admits one observer and hands each value set through sendAction to it
 * once. After forwarding a non-null value it resets the stored value to null, so a later
 * re-subscription does not replay it.
 */
package com.melvatec.lipsi.activity.arch.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleActionLiveData<T> : MutableLiveData<T>() {

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A second observe call throws while any observer is still registered.
        if (hasObservers()) {
            throw Throwable("Only one observer at a time may subscribe to a SingleActionLiveData")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, object: Observer<T> {
            override fun onChanged(data: T?) {
                // Resetting to null below dispatches again, and this check drops that null.
                if (data != null) {
                    observer.onChanged(data)
                    value = null
                }
            }
        })
    }

    @MainThread
    fun sendAction(data: T) {
        value = data
    }
}

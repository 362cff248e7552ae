/*
 * Holds the subscription option UI models shown to observers, and is replaced wholesale by each
 * call to setStickerpopModels.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel

class StickerpopV3ViewModel : ViewModel() {

    val stickerpopModelsLiveData = MutableLiveData<ArrayList<SubscriptionOptionUIModel>>()

    init{
        // This is set synchronously, so the first observers see an empty list rather than null.
        stickerpopModelsLiveData.value = arrayListOf()
    }

    fun setStickerpopModels(models: ArrayList<SubscriptionOptionUIModel>){
        stickerpopModelsLiveData.postValue(models)
    }

}

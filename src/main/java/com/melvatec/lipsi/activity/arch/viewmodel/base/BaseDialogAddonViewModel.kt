/*
 * Base for ViewModels that expose a single Boolean LiveData, which each subclass must supply.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

abstract class BaseDialogAddonViewModel : ViewModel() {

    abstract val liveData: LiveData<Boolean>

}

package com.welvovel.base.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * toastStr is shown as a toast by the screen that owns the view model.
 */
open class BaseViewModel : ViewModel() {
    val toastStr = MutableLiveData<String>()
    val submitting = MutableLiveData<Boolean>()
}

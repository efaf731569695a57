package com.welvovel.base.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welvovel.base.api.ApiService
import com.welvovel.base.api.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * toastStr is shown as a toast by the screen that owns the view model.
 */
open class BaseViewModel : ViewModel() {
    val toastStr = MutableLiveData<String>()
    val submitting = MutableLiveData<Boolean>()

    /**
     * Runs on the main thread until the view model is cleared.
     */
    protected val scope = MainScope()

    /**
     * Runs [call] against the API server; a call that fails (no network, bad answer) is shown
     * through toastStr.
     */
    protected fun request(call: suspend ApiService.() -> Unit) {
        scope.launch {
            try {
                RetrofitClient.apiService().call()
            } catch (e: Exception) {
                if (e !is CancellationException) toastStr.value = "请检测网络"
            }
        }
    }

    /**
     * As request, handing the answer to [onResult].
     */
    protected fun <T> request(call: suspend ApiService.() -> T, onResult: (T) -> Unit) = request { onResult(call()) }

    override fun onCleared() = scope.cancel()
}

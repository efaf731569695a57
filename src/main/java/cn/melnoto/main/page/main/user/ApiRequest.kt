package cn.melnoto.main.page.main.user

import com.welvovel.base.api.ApiService
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.ui.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [call] against the API server from [scope] (main thread); a call that fails shows its
 * message through toastStr.
 */
internal fun BaseViewModel.request(scope: CoroutineScope, call: suspend ApiService.() -> Unit) {
    scope.launch {
        try {
            RetrofitClient.apiService().call()
        } catch (e: Exception) {
            toastStr.value = e.message
        }
    }
}

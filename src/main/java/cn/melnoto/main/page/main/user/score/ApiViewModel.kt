package cn.melnoto.main.page.main.user.score

import com.welvovel.base.api.ApiService
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.ui.BaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Runs API calls on the main thread until the view model is cleared; a call that fails (no
 * network, bad reply) is shown through toastStr and hands nothing on.
 */
open class ApiViewModel : BaseViewModel() {
    private val scope = MainScope()

    protected fun <T> request(call: suspend ApiService.() -> T, onResult: (T) -> Unit) {
        scope.launch {
            val result = try {
                RetrofitClient.apiService().call()
            } catch (e: Exception) {
                if (e !is CancellationException) toastStr.value = e.message
                return@launch
            }
            onResult(result)
        }
    }

    override fun onCleared() = scope.cancel()
}

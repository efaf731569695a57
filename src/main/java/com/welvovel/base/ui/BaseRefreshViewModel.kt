package com.welvovel.base.ui

import androidx.lifecycle.MutableLiveData

/**
 * refresh() loads the list again and posts it to mList, which BaseRefreshFragment shows.
 */
abstract class BaseRefreshViewModel<T> : BaseViewModel() {
    val mList = MutableLiveData<List<T>>()

    abstract fun refresh()
}

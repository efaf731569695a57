/*
 * Enumerates four load-more states: loading, completed, error, end.
 */
package com.welvovel.base.ui

enum class LoadMoreStatus{
    LOADING,
    COMPLETED,
    ERROR,
    END
}

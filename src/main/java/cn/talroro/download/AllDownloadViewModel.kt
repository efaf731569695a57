package cn.talroro.download

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo

/**
 * The downloads not finished yet. Their listeners change them from the download thread and say so
 * through notifyDownloadingItem.
 */
class AllDownloadViewModel : ViewModel() {
    val notifyDownloadingItem = MutableLiveData<Boolean>()
    val downloading = mutableListOf<M3u8DownloadingInfo>()

    /** A finished item leaves the list, on the main thread. */
    fun deleteItem(item: M3u8DownloadingInfo?) {
        Handler(Looper.getMainLooper()).post {
            downloading.remove(item)
            notifyDownloadingItem.value = true
        }
    }
}

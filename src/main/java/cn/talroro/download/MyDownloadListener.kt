/*
 * Mirrors the m3u8 downloader's callbacks for one task onto its M3u8DownloadingInfo row and the
 * AllDownloadViewModel. Both are held through weak delegates, so once either is collected its
 * updates silently become no-ops. Each lifecycle callback writes a taskState code to the item, and
 * most post true to notifyDownloadingItem so observers refresh. Progress is throttled through
 * mProgress, so the list is only refreshed when the whole-number percent rises by at least one. On
 * success the item is removed through the view model.
 */
package cn.talroro.download

import android.util.Log

import com.welvovel.base.util.weak

import jaygoo.library.m3u8downloader.OnTaskDownloadListener
import jaygoo.library.m3u8downloader.bean.M3U8
import jaygoo.library.m3u8downloader.bean.M3U8Task
import jaygoo.library.m3u8downloader.control.DownloadPresenter
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo

class MyDownloadListener(val downloadInfo: M3u8DownloadingInfo, val viewModel: AllDownloadViewModel) :
    OnTaskDownloadListener {
    private val TAG: String = "DOWNLOAD"
    var mItem: M3u8DownloadingInfo? by weak { downloadInfo }
    var mViewModel: AllDownloadViewModel? by weak { viewModel }

    /**
     * Last whole percent pushed to the UI. Only onProgress raises it; onDownloading reads it but
     * never updates it.
     */
    var mProgress: Int = 0

    override fun onDownloading(
        task: M3U8Task,
        totalFileSize: Long,
        itemFileSize: Long,
        totalTs: Int,
        curTs: Int,
        url: String?
    ) {
        Log.e(TAG, "onDownloading")

        // Example: curTs 3 of totalTs 40 gives 7.5. With totalTs 0 the float division yields
        // Infinity or NaN rather than throwing.
        val percent = curTs * 1.0f / totalTs * 100

        // mProgress lags until onProgress catches up, so this database write can repeat on
        // consecutive segments.
        if (percent - mProgress >= 1){
            task.progress = percent
            DownloadPresenter.saveProgress2DB(task)
        }
    }

    override fun onProgress(task: M3U8Task?) {
        Log.e(TAG, "onProgress${task?.progress}")
        if (mItem == null) {
            Log.e(TAG, "回收")
        }

        if (task != null) {
            // toInt truncates, so 7.5 becomes 7. With mProgress at 6 the difference is 1, so the
            // item updates and mProgress becomes 7.
            val progress = task.progress.toInt()
            if (progress - mProgress >= 1) {
                mItem?.taskState = 2
                mItem?.taskSize = progress
                mViewModel?.notifyDownloadingItem?.postValue(true)
                mProgress = progress
            }
        }
    }

    override fun onSuccess(m3U8: M3U8?) {
        Log.e(TAG, "onSuccess ${m3U8?.getFormatFileSize()}")
        // mItem may already be null here if the weak reference was cleared.
        mViewModel?.deleteItem(mItem)
    }

    override fun onStart() {
        Log.e(TAG, "onStart")
        mItem?.taskState = -1
    }

    override fun onError(errorMsg: Throwable?) {
        Log.e(TAG, "onError")
        mItem?.taskState = 4
        mViewModel?.notifyDownloadingItem?.postValue(true)
    }

    override fun onPause(task: M3U8Task?) {
        Log.e(TAG, "onPause")
        mItem?.taskState = 5
        mViewModel?.notifyDownloadingItem?.postValue(true)
        DownloadPresenter.saveState2DB(task)
    }

    override fun onStartDownload(totalTs: Int, curTs: Int) {
        Log.e(TAG, "onStartDownload")
        mItem?.taskState = 2
    }

    override fun onListen() {
        Log.e(TAG, "onListen")
        mItem?.taskState = -1
    }
}

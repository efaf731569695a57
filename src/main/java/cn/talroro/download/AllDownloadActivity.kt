/*
 * Lists M3U8 downloads in two RecyclerViews that share one item layout: the unfinished ones held
 * in the view model's downloading list, and the finished ones reread from the downloader on every
 * refresh. initData seeds the unfinished list from the downloader and attaches one listener per
 * URL. Those listeners report through notifyDownloadingItem, whose observer redraws both lists.
 * refresh needs downloadingAdapter, which is lateinit and set in initView.
 */
package cn.talroro.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.R
import cn.talroro.localvideo.LocalVideoActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.ui.BaseVmActivity
import jaygoo.library.m3u8downloader.M3U8Downloader
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo
import java.io.File

/**
 * The downloads: those under way (each reporting to a MyDownloadListener; a click pauses or resumes it)
 * and the finished ones (a click plays the file).
 */
class AllDownloadActivity : BaseVmActivity<AllDownloadViewModel>() {
    /**
     * Lazy, because the activity is not yet a usable context while its fields are being
     * initialised.
     */
    private val downloader by lazy { M3U8Downloader.get(this) }
    private lateinit var downloadingAdapter: BaseQuickAdapter<M3u8DownloadingInfo, BaseViewHolder>
    /**
     * The finished list starts empty; each refresh replaces its data with
     * downloader.downloadedList.
     */
    private val downloadedAdapter = adapter(ArrayList())

    override fun getLayoutId() = R.layout.activity_all_download

    override fun viewModelClass() = AllDownloadViewModel::class.java

    override fun initView() {
        setHeadTitle("我的下载")
        // The unfinished adapter wraps the view model's own list, so edits to that list show after
        // notifyDataSetChanged without copying.
        downloadingAdapter = adapter(mViewModel.downloading)
        downloadingAdapter.setOnItemClickListener { _, _, position ->
            val item = mViewModel.downloading[position]
            // A queued URL is paused; any other, such as a paused or failed one, is handed to
            // download again under its name.
            if (downloader.isQueued(item.url)) downloader.pause(item.url) else downloader.download(item.url, item.name)
        }
        downloadedAdapter.setOnItemClickListener { _, _, position ->
            val item = downloadedAdapter.data[position]
            // A finished item plays from its local file, passed on as a file: URI.
            LocalVideoActivity.start(this, Uri.fromFile(File(item.localPath)).toString(), item.name)
        }
        list(R.id.rv_downloading, downloadingAdapter)
        list(R.id.rv_downloaded, downloadedAdapter)
    }

    override fun initData() {
        // The tasks are copied into the shared list before the listeners are attached, so each
        // listener holds the same object the adapter shows.
        mViewModel.downloading.addAll(downloader.downloadingList)
        mViewModel.downloading.forEach { downloader.setListener(it.url, MyDownloadListener(it, mViewModel)) }
        refresh()
    }

    override fun observe() {
        super.observe()
        // Any change a listener or deleteItem reports redraws both lists; the posted value itself
        // is ignored.
        mViewModel.notifyDownloadingItem.observe(this) { refresh() }
    }

    private fun refresh() {
        downloadingAdapter.notifyDataSetChanged()
        // The finished list is not kept in the view model but fetched again from the downloader
        // each time.
        downloadedAdapter.setNewData(downloader.downloadedList)
    }

    private fun list(id: Int, adapter: BaseQuickAdapter<M3u8DownloadingInfo, BaseViewHolder>) {
        findViewById<RecyclerView>(id).apply {
            layoutManager = LinearLayoutManager(mContext)
            this.adapter = adapter
        }
    }

    private fun adapter(data: MutableList<M3u8DownloadingInfo>) =
        object : BaseQuickAdapter<M3u8DownloadingInfo, BaseViewHolder>(R.layout.item_download, data) {
            override fun convert(helper: BaseViewHolder, item: M3u8DownloadingInfo) {
                helper.setText(R.id.tv_name, item.name).setText(R.id.tv_state, stateText(item))
            }
        }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AllDownloadActivity::class.java))
        }

        /** The task states MyDownloadListener sets: -1 waiting, 2 downloading, 4 failed, 5 paused; 3 is done. */
        fun stateText(item: M3u8DownloadingInfo) = when (item.taskState) {
            // For example, taskState 2 with taskSize 40 reads 下载中 40%; an unmatched state such as
            // -1 reads 等待中.
            2 -> "下载中 ${item.taskSize}%"
            3 -> "已完成"
            4 -> "下载失败"
            5 -> "已暂停"
            else -> "等待中"
        }
    }
}

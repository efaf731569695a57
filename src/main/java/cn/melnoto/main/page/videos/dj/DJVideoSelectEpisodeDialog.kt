/*
 * A popup on the player that lays out one source's episodes five to a row; a source with null urls
 * shows an empty grid. The episode binder reports each tap, with the episode and its isAd flag,
 * through onSelectEpisodeClick. Its notJLBack goes to the dialog's own abstract notJLBack, and the
 * creator supplies both.
 */
package cn.melnoto.main.page.videos.dj

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.dj.binder.ItemDialogSelectEpisodeBinder
import com.lxj.xpopup.core.BasePopupView
import com.welvovel.base.bean.VodBean
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The episodes of one source in a grid; a locked episode goes through the reward ad first.
 */
abstract class DJVideoSelectEpisodeDialog(host: DJVideoActivity, private val playFrom: VodBean.PlayFromBean) :
    BasePopupView(host) {

    override fun getImplLayoutId() = R.layout.dialog_dj_list

    override fun onCreate() {
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = GridLayoutManager(context, 5)
            // emptyList stands in for null urls, so the adapter always gets a list.
            adapter = MultiTypeAdapter(playFrom.urls ?: emptyList<VodBean.UrlBean>()).apply {
                register(VodBean.UrlBean::class.java, object : ItemDialogSelectEpisodeBinder() {
                    override fun onItemClick(item: VodBean.UrlBean, isAd: Boolean) = onSelectEpisodeClick(item, isAd)

                    // The this@ qualifier is needed: a bare call here would resolve to the
                    // binder's own notJLBack and call itself.
                    override fun notJLBack() = this@DJVideoSelectEpisodeDialog.notJLBack()
                })
            }
        }
    }

    abstract fun onSelectEpisodeClick(item: VodBean.UrlBean, isAd: Boolean)

    abstract fun notJLBack()
}

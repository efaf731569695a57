/*
 * A popup on the player activity that lists the given sources in a vertical MultiTypeAdapter,
 * built once in onCreate. The row binder's click goes straight to onChangeRes, which whoever
 * creates the dialog implements.
 */
package cn.melnoto.main.page.videos.dj

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.dj.binder.ItemDialogChangeResBinder
import com.lxj.xpopup.core.BasePopupView
import com.welvovel.base.bean.VodBean
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The sources of the title in a list; a pick has already set DJVideoConfig.indexResource.
 */
abstract class DJVideoChangeResDialog(host: DJVideoActivity, private val list: ArrayList<VodBean.PlayFromBean>) :
    BasePopupView(host) {

    override fun getImplLayoutId() = R.layout.dialog_dj_list

    override fun onCreate() {
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter wraps the list passed in, so changes made to that list show only after a
            // notify.
            adapter = MultiTypeAdapter(list).apply {
                register(VodBean.PlayFromBean::class.java, object : ItemDialogChangeResBinder() {
                    override fun onItemClick(item: VodBean.PlayFromBean) = onChangeRes(item)
                })
            }
        }
    }

    abstract fun onChangeRes(vodBean: VodBean.PlayFromBean)
}

/*
 * Shows three tabs of live items in a single RecyclerView. Each tab keeps its own cache list, and
 * list holds the rows currently shown. selType records the chosen tab (1 to 3). A tab tap either
 * copies that tab's cache into list or, when the cache is empty, asks the view model through
 * getLives. observe receives (type, lives) results, caches the ones that are not empty under their
 * type, and displays them only while that tab is still selected. Tapping a row splits its
 * vod_play_url and starts LivePlayerActivity with the resulting LiveItemBean.
 */
package cn.melnoto.main.page.main.home

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talroro.live.LivePlayerActivity
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.LiveItemBean
import com.welvovel.base.bean.LivesBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil

class HomeChild3Fragment : BaseVmFragment<MainViewModel>() {

    /**
     * Starts at 1, so the first load and the first highlighted tab are tab 1.
     */
    var selType = 1
    var list1 = ArrayList<LivesBean>()
    var list2 = ArrayList<LivesBean>()
    var list3 = ArrayList<LivesBean>()
    /**
     * The adapter is built on this same instance, so clear and addAll followed by
     * notifyDataSetChanged are how the display changes.
     */
    var list = ArrayList<LivesBean>()

    /**
     * Property initializers run in declaration order, so list already exists when the adapter is
     * created.
     */
    private val adapterData: MyAdapter = MyAdapter(list)

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_child3
    }


    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java


    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_top1).setOnClickListener {
            // Tapping the tab that is already selected does nothing.
            if (selType != 1){
                selType = 1
                setTop()
                // An empty cache means no result has been cached yet, including after an empty
                // response, so the tab is fetched again.
                if (list1.isEmpty()){
                    getMViewModel().getLives(selType)
                }else{
                    list.clear()
                    list.addAll(list1)
                    adapterData.notifyDataSetChanged()
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_top2).setOnClickListener {
            if (selType != 2){
                selType = 2
                setTop()
                if (list2.isEmpty()){
                    getMViewModel().getLives(selType)
                }else{
                    list.clear()
                    list.addAll(list2)
                    adapterData.notifyDataSetChanged()
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_top3).setOnClickListener {
            if (selType != 3){
                selType = 3
                setTop()
                if (list3.isEmpty()){
                    getMViewModel().getLives(selType)
                }else{
                    list.clear()
                    list.addAll(list3)
                    adapterData.notifyDataSetChanged()
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(getMContext())
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapterData
        adapterData.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val livesBean = list[position]
                val playUrl = livesBean.vod_play_url
                // For "a$b$c" the split gives ["a","b","c"], so the bean gets "a" and ["b","c"];
                // with no "$" the sublist is empty.
                val split = playUrl.split("$")
                val liveItem = LiveItemBean(split[0],split.subList(1,split.size))
                val intent = Intent(mContext, LivePlayerActivity::class.java)
                intent.putExtra("bean",liveItem)
                startActivity(intent)
            }
    }

    fun setTop(){
        // All three labels are recoloured on every call, so only the selected tab has the strong
        // colour.
        requireView().findViewById<TextView>(R.id.tv_top1).setTextColor( if (selType == 1)resources.getColor(R.color.text_color) else resources.getColor(R.color.text_color_999))
        requireView().findViewById<TextView>(R.id.tv_top2).setTextColor( if (selType == 2)resources.getColor(R.color.text_color) else resources.getColor(R.color.text_color_999))
        requireView().findViewById<TextView>(R.id.tv_top3).setTextColor(if (selType == 3) resources.getColor(R.color.text_color) else resources.getColor(R.color.text_color_999))
    }


    /**
     * Binds each row's image and title; the list passed in is shared with the fragment rather than
     * copied.
     */
    class MyAdapter(list: List<LivesBean>) : BaseQuickAdapter<LivesBean, BaseViewHolder>(R.layout.item_live,list) {
        override fun convert(helper: BaseViewHolder, item: LivesBean) {
            val view = helper.getView<ImageView>(R.id.image)
            GlideUtil.loadImage(mContext, item.vod_pic, view)
            helper.setText(R.id.tv_title, (item.vod_name))
        }
    }

    //加载数据
    override fun lazyLoadData() {
        super.lazyLoadData()
        // Requests the tab in selType, which is 1 until the user picks another tab.
        getMViewModel().getLives(selType)

    }

    override fun observe() {
        // Results for several tabs can come back in any order, so each one carries its type and is
        // routed by it.
        getMViewModel().getListLives().observe(this) { (type, lives) ->

            if (!lives.isEmpty()){
                // The result is cached under the tab it was asked for.
                when(type){
                    // A type outside 1 to 3 is never cached, and since selType only takes 1 to 3
                    // it is never shown either.
                    1->{
                        list1.clear()
                        list1.addAll(lives)
                    }
                    2->{
                        list2.clear()
                        list2.addAll(lives)
                    }
                    3->{
                        list3.clear()
                        list3.addAll(lives)
                    }
                }
            }
            // It is shown only if that tab is still selected, even when it is empty.
            if (type == selType){
                list.clear()
                list.addAll(lives)
                adapterData.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * Keys under which getInstance stores its arguments in the fragment's Bundle.
         */
        val VODTYPEID = "type_id"
        val VODTYPENAME = "type_name"
        val VODTYPEINDEX = "type_index"

        @JvmStatic
        fun getInstance(type_id: String, type_name: String, type_index: Int) : HomeChild3Fragment {
            var fragment = HomeChild3Fragment()
            var bunlder = Bundle()
            bunlder.putString(VODTYPEID, type_id)
            bunlder.putString(VODTYPENAME, type_name)
            bunlder.putInt(VODTYPEINDEX, type_index)
            fragment.setArguments(bunlder)
            return fragment
        }
    }
}

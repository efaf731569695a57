/*
 * Builds one category page from the type id and name passed in by getInstance. onViewCreated wires
 * a multi-binder adapter over the shared sections list and starts the first load. load fetches the
 * sections into that same list and notifies the adapter, and pull-to-refresh calls the same load.
 * Requests run in a MainScope that is made with each view and cancelled before that view is
 * destroyed.
 */
package cn.melnoto.main.page.main.home.newfragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.home.newfragment.binder.ItemBannerBinder
import cn.melnoto.main.page.main.home.newfragment.binder.ItemBigBinder
import cn.melnoto.main.page.main.home.newfragment.binder.ItemHomeAdBinder
import cn.melnoto.main.page.main.home.newfragment.binder.ItemHorizontalBinder
import cn.melnoto.main.page.main.home.newfragment.binder.ItemVerticalBinder
import cn.melnoto.main.page.main.home.newfragment.binder.NotAdBinder
import cn.melnoto.main.page.videos.dj.binder.ItemDJBannerBinder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.HomeDataNewSection
import com.welvovel.base.util.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

/**
 * A type's sections (vod/category_new), each shown by the binder of its style; type 20 gets the
 * short-drama banner, and ad slots show nothing while ads are off. Pull to reload.
 */
class HomeNewFragment : Fragment(R.layout.base_refresh_list) {
    /**
     * The adapter's backing list. load clears and refills it in place, so the adapter keeps the
     * same list instance and only needs notifying.
     */
    private val sections = ArrayList<HomeDataNewSection>()
    private val adapter = MultiTypeAdapter(sections)
    /**
     * A new scope is made in every onViewCreated, because the scope of the previous view was
     * cancelled in onDestroyView and can no longer launch work.
     */
    private lateinit var scope: CoroutineScope

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scope = MainScope()
        // A missing argument gives an empty id, so no linker case for "20" matches.
        val typeId = requireArguments().getString(TYPE_ID, "")
        val typeName = requireArguments().getString(TYPE_NAME, "")
        // The linker returns an index into the binders given to to(), so their order must stay as
        // listed. For example, a "banner" section on type "20" gives 1 (ItemDJBannerBinder), but
        // on type "19" it gives 0 (ItemBannerBinder). An "ad" section with ads off gives 6
        // (NotAdBinder), and any other style gives 4 (ItemVerticalBinder).
        adapter.register(HomeDataNewSection::class.java).to(
            ItemBannerBinder(), ItemDJBannerBinder(), ItemBigBinder(typeId, typeName), ItemHorizontalBinder(typeId, typeName),
            ItemVerticalBinder(typeId, typeName), ItemHomeAdBinder(typeId, typeName), NotAdBinder()
        ).withLinker { _, section ->
            when (section.style) {
                "banner" -> if (typeId == "20") 1 else 0
                "big" -> 2
                "horizontal" -> 3
                "ad" -> if (AppConfig.adIsShow()) 5 else 6
                else -> 4
            }
        }
        view.findViewById<RecyclerView>(R.id.base_recycler).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because, inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@HomeNewFragment.adapter
        }
        view.findViewById<SmartRefreshLayout>(R.id.base_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = load(typeId)
        })
        load(typeId)
    }

    /**
     * An answer with no data shows its msg and then empties the page. A thrown request leaves the
     * old sections on screen. In both cases the refresh indicator is finished.
     */
    private fun load(typeId: String) {
        scope.launch {
            try {
                val bean = RetrofitClient.apiService.getVodCategory_new_dj(AppConfig.token, typeId)
                if (bean.data == null) ToastUtil.show(bean.msg.orEmpty())
                sections.clear()
                sections.addAll(bean.data.orEmpty())
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                ToastUtil.show("请检测网络")
            }
            // view is null once the view is gone, and then nothing is finished.
            view?.findViewById<SmartRefreshLayout>(R.id.base_refresh)?.finishRefresh()
        }
    }

    override fun onDestroyView() {
        // The scope is cancelled before super, so no request resumes into a destroyed view.
        scope.cancel()
        super.onDestroyView()
    }

    companion object {
        const val TYPE_ID = "type_id"
        const val TYPE_NAME = "type_name"

        @JvmStatic
        fun getInstance(typeId: String, typeName: String) = HomeNewFragment().apply {
            arguments = Bundle().apply {
                putString(TYPE_ID, typeId)
                putString(TYPE_NAME, typeName)
            }
        }
    }
}

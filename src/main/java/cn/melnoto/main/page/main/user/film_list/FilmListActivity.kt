/*
 * Shows the user's film lists in a RecyclerView and lets them switch into a multi-select mode to
 * delete lists. Taps and button clicks are forwarded to FilmListViewModel, and the screen redraws
 * only from its LiveData: mList replaces the adapter data, mCheckMode switches the adapter's check
 * mode, the edit bar and the header label, and mCheckCount updates the delete count and the
 * select-all label. The adapter's checkMode flag decides whether a row tap selects the row or
 * opens FilmDetailsActivity. Deletion goes through a confirmation dialog before the view model is
 * asked to delete the checked items.
 */
package cn.melnoto.main.page.main.user.film_list

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.FilmListBean
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.ui.ComfirmDialogFragment

class FilmListActivity : BaseVmActivity<FilmListViewModel>() {

    /**
     * One adapter instance is shared by initView and observe; its checkMode is written only by the
     * mCheckMode observer.
     */
    private val mAdapter = MyAdapter()

    /**
     * Keeps the most recent confirmation dialog so onDestroy can dismiss it; each
     * showConfirmDialog call replaces it.
     */
    var fragment: ComfirmDialogFragment?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_filmlist
    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun viewModelClass(): Class<FilmListViewModel> {
        return FilmListViewModel::class.java
    }

    override fun initView() {
        setHeadTitleColor(R.color.text_color)
        setHeadTitle("我的片单")
        setBackVisible(true)
        setHeadRightText("编辑")
        setHeadRightTextSize(14f)
        setHeadRightTextColor(R.color.text_color_333_50)
        setBackIsWhite(false)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // What a tap does depends on checkMode: in check mode the position goes to the view model,
        // which updates selection; otherwise the tapped list opens its detail screen.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mAdapter.checkMode){
                mViewModel.chooseItem(position)
            } else {
                val bean = mAdapter.getItem(position)
                val intent = Intent(this@FilmListActivity, FilmDetailsActivity::class.java)
                // Because toString is called on a nullable value, a null bean yields the text
                // "null" as detail_id rather than a missing extra.
                intent.putExtra("detail_id", bean?.lists_id.toString())
                // Only the first poster URL is passed; it is null when vod_pic is empty or bean is
                // null.
                intent.putExtra("bg_img", bean?.vod_pic?.firstOrNull())
                startActivity(intent)
            }
        }
        // The adapter shows this view whenever the list is empty; it is inflated without a parent
        // because the adapter attaches it.
        val emptyView = layoutInflater.inflate(com.welvovel.base.R.layout.base_empty_view, null, false)
        mAdapter.setEmptyView(emptyView)
        findViewById<CheckBox>(R.id.tvSelect).setOnClickListener {
            // Selection state lives in the view model; the label change arrives back through
            // mCheckCount.
            mViewModel.dealSelectAll()
        }
        findViewById<TextView>(R.id.tvSelectCount).setOnClickListener {
            showConfirmDialog()
        }
        findViewById<ImageView>(R.id.add_film).setOnClickListener {
            val intent = Intent(mContext, AddFilmActivity::class.java)
            intent.putExtra("lists_id", "")
            startActivity(intent)
        }
    }

    /**
     * The header's right text is the edit/cancel toggle; the view model decides the new mode and
     * reports it through mCheckMode.
     */
    override fun onActionClick() {
        mViewModel.changeCheckMode(false, false)
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            mList.observe(this@FilmListActivity, Observer {
                mAdapter.setNewData(it)
            })
            mCheckMode.observe(this@FilmListActivity, Observer {
                mAdapter.checkMode = it
                // The edit bar is shown only in check mode, and the header label switches between
                // cancel and edit to match.
                findViewById<LinearLayout>(R.id.rlEdit).visibility =
                    if (it) View.VISIBLE else View.GONE
                setHeadRightText(if (it) "取消" else "编辑")
            })
            mCheckCount.observe(this@FilmListActivity, Observer {
                findViewById<TextView>(R.id.tvSelectCount).text = "删除（${it}）"
                // The selected count is compared with mSize to choose the label: with mSize 5 and
                // 5 checked, the box reads deselect-all; with 4 checked, select-all.
                // notifyDataSetChanged then redraws each row's marker from isChecked.
                if (it >= mViewModel.mSize) {
                    findViewById<CheckBox>(R.id.tvSelect).text = "取消全选"
                } else {
                    findViewById<CheckBox>(R.id.tvSelect).text = "全选"
                }
                mAdapter.notifyDataSetChanged()
            })
        }
    }

    override fun initData() {
        // First load of the lists; lazyLoadData calls getList as well.
        mViewModel.getList()
    }

    fun showConfirmDialog() {
        // A new dialog is built on every call and stored in fragment, replacing any earlier
        // reference.
        fragment = ComfirmDialogFragment("确定", "取消", "确定要删除吗？")
        if (!fragment!!.isAdded) {
            // fragmentmanager开始事务
            fragment?.show(
                supportFragmentManager,
                "ComfirmDialogFragment"
            ) // fragmentmanager开始事务
        }

        // Only the confirm button acts, asking the view model to delete the checked items; the
        // cancel branch is empty.
        fragment!!.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(id: Int, position: Any?, data: Any?) {
                when (id) {
                    R.id.tv_cancel -> {

                    }
                    R.id.tv_enter -> {
                        mViewModel.deleteCheck()

                    }
                }
            }
        })
    }

    /**
     * Row adapter; the checkMode setter redraws every row so the selection markers appear or
     * disappear at once.
     */
    class MyAdapter : BaseQuickAdapter<FilmListBean, BaseViewHolder>(R.layout.item_film_list) {

        var checkMode: Boolean = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(helper: BaseViewHolder, item: FilmListBean) {
            // The cover is loaded only when the list has at least one picture, with corners
            // rounded by 8 pixels.
            if (item.vod_pic.size > 0)
                Glide.with(helper.itemView)
                    .load(item.vod_pic.get(0))
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                    .into(helper.getView<ImageView>(R.id.image))
            helper.setText(R.id.tv_vod_name, item.title)
            helper.setText(R.id.tv_vod_msg, "共${item.total}部")
            val isSel = helper.getView<View>(R.id.is_sel)
            // The marker is visible only in check mode, and its selected state mirrors
            // item.isChecked as set through the view model.
            isSel.visibility = if (checkMode) View.VISIBLE else View.GONE
            isSel.isSelected = item.isChecked
        }
    }

    /**
     * Reloads the lists whenever the base class triggers a lazy load.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        mViewModel.getList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The stored dialog is dismissed only while isValidActivity is true.
        if (fragment != null && isValidActivity) {
            fragment!!.dismiss()
        }
    }

    /**
     * True while the activity is neither destroyed nor finishing.
     */
    val isValidActivity: Boolean
        get() = !this.isDestroyed && !this.isFinishing
}

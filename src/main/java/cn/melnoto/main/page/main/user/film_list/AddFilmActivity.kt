/*
 * Builds or edits a film list from a title, an intro, comma-joined tags and an ordered set of
 * chosen videos, then sends it through the view model's addLists. An empty "lists_id" extra starts
 * a new list with the browse page loaded; otherwise the view model's detail result fills the form
 * and the current selection. Videos are picked in a bottom dialog whose three recyclers switch
 * between a paged browse list, typing suggestions and paged search results, tracked by listMode,
 * pg and pg2. Ticked beans collect in the view model's selBeans and are copied into the companion
 * list only when the dialog is confirmed or details arrive. Each edit reruns isSel to recolour the
 * publish text, and chosen rows can be reordered by long-press drag.
 */
package cn.melnoto.main.page.main.user.film_list

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.search.adapter.PopupWindowCommonAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.ui.BaseVmActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_add_film.*
import java.util.Collections

/**
 * Every constructor parameter has a default, so Kotlin also emits the no-argument constructor the
 * platform needs to create the activity.
 */
class AddFilmActivity(
    private val layoutId: Int = R.layout.activity_add_film,
    private val lightMode: Boolean = true
) : BaseVmActivity<AddFilmViewModel>() {

    override fun getLayoutId(): Int = layoutId

    override fun getLightMode(): Boolean = lightMode

    /**
     * Bottom video picker, built once in initDialog and reshown by showDialog.
     */
    var dialog: AlertDialog? = null
    val myAdapter = MyAdapter()
    /**
     * Adapter for the paged browse list in the picker, created over the view model's listLives
     * value.
     */
    var mAdapter: BaseQuickAdapter<AddFIlmBean, BaseViewHolder>? = null
    /**
     * Adapter for the paged search results in the picker, created over the view model's
     * searchresult value.
     */
    var mAdapter2: BaseQuickAdapter<AddFIlmBean, BaseViewHolder>? = null
    /**
     * Tag texts in the same order as the tag views in flowLayout; the joined form of this list is
     * what gets published.
     */
    var arr = ArrayList<String>()

    /**
     * initFlowLayout() must run before any tag is added, because tags are inserted at index 0 and
     * this keeps the add button last in flowLayout.
     */
    override fun initView() {
        setHeadTitleColor(R.color.text_color)
        setHeadTitle("创建片单")
        setBackVisible(true)
        setHeadRightText("发表")
        setHeadRightTextSize(14f)
        setHeadRightTextColor(R.color.text_color_main_50)
        setBackIsWhite(false)
        initFlowLayout()
        recyclerSelVideo.layoutManager = LinearLayoutManager(this)
        // Drag support reports moves to myAdapter, which reorders the companion list to match.
        val callback: ItemTouchHelper.Callback = MyItemTouchHelperCallback(myAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerSelVideo)
        recyclerSelVideo.adapter = myAdapter
        initDialog()
        ll_sel_video.setOnClickListener {
            showDialog()
        }
        // Both child clicks are registered per row in MyAdapter.convert, and position indexes the
        // companion list that the adapter shows.
        myAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_video_intro) {
                showEnterIntroDialog(view as TextView, position)
            } else if (view.id == R.id.iv_delete) {
                // The bean goes to the view model's three removal calls before it leaves the shown
                // list, then the publish state is rechecked.
                val filmBean = list[position]
                mViewModel.delSelBeans(filmBean)
                mViewModel.delselBeanList(filmBean)
                mViewModel.delSelBeans2(filmBean)
                list.removeAt(position)
                adapter.notifyDataSetChanged()
                isSel()
            }
        }
        // The launching intent must carry this extra or the !! throws; an empty value means a new
        // list (see initData).
        mViewModel.lists_id = intent.getStringExtra("lists_id")!!

        et_title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isSel()
            }
        })
        et_intro.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isSel()
            }
        })

    }

    /**
     * Applies the same four checks as onActionClick, in the same order, but only recolours the
     * publish text: the main colour when title, intro, at least one tag and at least one video are
     * all present, the dimmed colour otherwise.
     */
    fun isSel() {
        val title = et_title.text.toString()
        val intro = et_intro.text.toString()
        var tags = ""
        // Joins arr with commas, e.g. ["a","b"] gives "a,b"; an empty arr gives "", which fails
        // the tag check.
        for (i in 0 until arr.size) {
            tags = if (i == 0) {
                arr[i]
            } else {
                tags + "," + arr[i]
            }

        }
        var isTrue: Boolean = true
        if (TextUtils.isEmpty(title)) {
            isTrue = false
        }
        if (TextUtils.isEmpty(intro)) {
            isTrue = false
        }
        if (TextUtils.isEmpty(tags)) {
            isTrue = false
        }

        if (list.size == 0) {
            isTrue = false
        }

        setHeadRightTextColor(if (isTrue) R.color.main else R.color.text_color_main_50)

    }

    override fun viewModelClass(): Class<AddFilmViewModel> {
        return AddFilmViewModel::class.java
    }

    /**
     * Connects the view model's results to the form and the picker; the picker adapters used here
     * are created in initDialog.
     */
    override fun observe() {
        super.observe()
        mViewModel.listLives.observe(this) {

            if (it != null) {
                // Page 1 replaces the browse adapter's data, and later pages only request a
                // redraw.
                if (pg == 1) {
                    mAdapter?.setNewData(it)
                } else {
                    mAdapter?.notifyDataSetChanged()
                }
            }

        }
        // Suggestion results are applied only while the picker is in typing mode; see
        // showListPopulWindow.
        mViewModel.searchlist.observe(this) {
            showListPopulWindow(it)
        }

        mViewModel.searchresult.observe(this) {

            if (it != null) {
                if (pg2 == 1) {
                    mAdapter2?.setNewData(it)
                } else {
                    mAdapter2?.notifyDataSetChanged()
                }
            }

        }
        // The only place where confirmed selections reach the shown list; the companion list is
        // refilled rather than replaced, so MyAdapter keeps the same list object.
        mViewModel.selBeanList.observe(this) {
            list.clear()
            list.addAll(it)
            myAdapter.setNewData(list)
            isSel()
        }
        // Edit mode: fills title, intro and tags, appends the saved videos to selBeans, publishes
        // them as the selection, then loads the first browse page.
        mViewModel.mFilmDetailBean.observe(this) {
            et_title.setText(it.title)
            et_intro.setText(it.intro)
            initFlowLayout(it.tags)
            mViewModel.selBeans.addAll(it.vod_list)
            mViewModel.selBeanList.value = mViewModel.selBeans
            getData()
        }
        // A code of 1 means the list was accepted and the screen closes; any other code only shows
        // the message.
        mViewModel.addRecommend.observe(this) {
            toast(it.msg)
            if (it.code == 1) {
                onBackPressed()
            }
        }


    }

    fun initFlowLayout(tags: String) {
        // Each comma-separated piece becomes a tag. Each is inserted at the front, so they are added
        // last first, and "a,b" ends up as arr ["a","b"].
        for (tag in tags.split(",").asReversed()) {
            addFlowLayout(tag)
        }

    }

    /**
     * Checks run in the order title, intro, tags, videos, and the first one that fails shows its
     * toast and stops the send.
     */
    override fun onActionClick() {
        super.onActionClick()
        val title = et_title.text.toString()
        val intro = et_intro.text.toString()
        var tags = ""
        for (i in 0 until arr.size) {
            tags = if (i == 0) {
                arr[i]
            } else {
                tags + "," + arr[i]
            }

        }

        if (TextUtils.isEmpty(title)) {
            toast("请输入片单标题");
            return
        }

        if (TextUtils.isEmpty(intro)) {
            toast("请输入片单介绍");
            return
        }

        if (TextUtils.isEmpty(tags)) {
            toast("请添加片单标签");
            return
        }
        if (list.size == 0) {
            toast("请添加影视");
            return
        }
        mViewModel.addLists(title, intro, tags)
    }


    /**
     * Adds the trailing add button; new tags are refused once arr holds five.
     */
    private fun initFlowLayout() {
        val add = View.inflate(this, R.layout.item_film_flowlayout, null)
        add.setOnClickListener {
            if (arr.size < 5) {
                showEnterDialog(null)
            } else
                toast("最多添加5个标签")
        }

        flowLayout.addView(add)

    }

    /**
     * Inserts a tag at the front of both arr and flowLayout, so arr's order matches the views left
     * of the add button.
     */
    private fun addFlowLayout(tag: String) {
        arr.add(0, tag)
        val inflate = View.inflate(this, R.layout.item_film_flowlayout, null)
        inflate.findViewById<View>(R.id.iv_add).visibility = View.GONE
        inflate.findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
        val tv = inflate.findViewById<TextView>(R.id.tv)
        tv.text = tag
        // 0xFF1A1A1A is a full-alpha ARGB colour; toInt() is needed because the Long literal is
        // larger than Int's maximum.
        tv.setTextColor(0xFF1A1A1A.toInt())
        inflate.setOnClickListener {
            showEnterDialog(tv)
        }
        // Removal goes by the label's current text, which stays equal to arr's entry because edits
        // in showEnterDialog change both together.
        inflate.findViewById<View>(R.id.iv_delete).setOnClickListener {
            arr.remove(tv.text.toString())
            flowLayout.removeView(inflate)
            isSel()
        }
        flowLayout.addView(inflate, 0)
        isSel()
    }

    /**
     * A null tv adds a new tag; a non-null tv renames that tag in place. Input is rejected when
     * empty, equal to the add button's label text, or equal to any entry already in arr, including
     * the tag being edited.
     */
    private fun showEnterDialog(tv: TextView?) {
        val dialog1 = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
        val inflate = View.inflate(this, R.layout.dialog_enter2, null)
        val et = inflate.findViewById<EditText>(R.id.et)

        dialog1.setView(inflate)
        inflate.findViewById<View>(R.id.tv_sure).setOnClickListener {
            val tag = et.text.toString()
            if (TextUtils.isEmpty(tag)) {
                mViewModel.toastStr.value = "请输入标签内容"
                return@setOnClickListener
            }
            if ("添加标签".equals(tag)) {
                mViewModel.toastStr.value = "标签不合法"
                return@setOnClickListener
            }
            for (existing in arr) {
                if (existing.equals(tag)) {
                    mViewModel.toastStr.value = "标签重复"
                    return@setOnClickListener
                }
            }
            if (tv != null) {
                // The old text is looked up before the label changes, so index points at the entry
                // that matches this view.
                val oldTag = tv.text.toString()
                val index = arr.indexOf(oldTag)
                tv.text = tag
                arr[index] = tag
            } else
                addFlowLayout(tag)
            dialog1.dismiss()
        }
        inflate.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog1.dismiss()
        }

        dialog1.show()
    }

    /**
     * Uses the same dialog layout as the tag editor with a different title; an empty entry is
     * refused and the dialog stays open.
     */
    private fun showEnterIntroDialog(tv: TextView, position: Int) {
        val dialog1 = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
        val inflate = View.inflate(this, R.layout.dialog_enter2, null)
        val et = inflate.findViewById<EditText>(R.id.et)
        val tv_dialog_title = inflate.findViewById<TextView>(R.id.tv_dialog_title)
        tv_dialog_title.text = "添加推荐语"

        dialog1.setView(inflate)
        inflate.findViewById<View>(R.id.tv_sure).setOnClickListener {
            val intro = et.text.toString()
            if (TextUtils.isEmpty(intro)) {
                mViewModel.toastStr.value = "请输入推荐语"
                return@setOnClickListener
            }

            tv.text = intro
            // The recommendation is written onto the bean at this position in the shown list, and
            // the row text is set directly so no rebind is needed.
            val bean = list.getOrNull(position)
            bean?.intro = intro
            dialog1.dismiss()
        }
        inflate.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog1.dismiss()
        }

        dialog1.show()
    }

    /**
     * Search result page, starting at 1; page 1 replaces the results adapter's data.
     */
    public var pg2 = 1

    /**
     * Without a lists_id the browse list loads at once; in edit mode the detail observer loads it
     * after filling the form.
     */
    override fun initData() {

        if (TextUtils.isEmpty(mViewModel.lists_id)) {
            getData()
        } else
            mViewModel.getDetails()
    }

    /**
     * Picker mode: set to 1 by typing, to 2 by a search or a suggestion pick, and back to 0 when
     * the search box is emptied.
     */
    public var listMode = 0
    fun getData() {


        // Modes: 0 browses the paged list (pg), 1 asks for typing suggestions, 2 shows search
        // results (pg2).
        if (listMode == 0) {
            mViewModel.getFlogList(pg)
        } else if (listMode == 1) {
            //获取输入框内容
            val search_content: String = et_search?.getText().toString()
            mViewModel.getSearchList(search_content)
        } else if (listMode == 2) {
            val search_content: String = et_search?.getText().toString()
            mViewModel.startSearch(search_content, pg2)
        }

    }

    /**
     * Browse list page, starting at 1; page 1 replaces the browse adapter's data.
     */
    var pg = 1
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * The picker's views belong to the dialog layout, not the activity's, so they are looked up
     * once here and stored in fields. Requires the view model's listLives and searchresult to hold
     * non-null values already, or the !! below throws.
     */
    fun initDialog() {
        dialog = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
        popFromBottom(dialog!!)
        val inflate = View.inflate(this, R.layout.dialog_sel_video, null)


        // Confirming publishes selBeans as the selection; the selBeanList observer then copies it
        // into the shown list.
        inflate.findViewById<View>(R.id.tv_sure).setOnClickListener {
            mViewModel.selBeanList.value = mViewModel.selBeans
            dialog?.dismiss()
        }
        // Clearing the text fires the search box watcher, which returns the picker to browse mode.
        inflate.findViewById<View>(R.id.iv_delete).setOnClickListener {
            et_search?.setText("")
        }

        et_search = inflate.findViewById(R.id.et_search)

        tv_ts = inflate.findViewById(R.id.tv_ts)

        refreshLayout = inflate.findViewById(R.id.refreshLayout)
        recyclerLog = inflate.findViewById(R.id.recycler)
        recycler2 = inflate.findViewById(R.id.recycler2)
        recycler3 = inflate.findViewById(R.id.recycler3)
        recyclerLog?.let {
            it.layoutManager = LinearLayoutManager(this)
        }

        recycler2?.let {
            it.layoutManager = LinearLayoutManager(this)
        }
        //搜索结果列表
        recycler3?.let {
            it.layoutManager = LinearLayoutManager(this)
        }

        mAdapter = MyAdapterZJ(mViewModel.listLives.value!!)
        // The suggestion adapter is built over newList, which showListPopulWindow refills in
        // place.
        searchadapther = PopupWindowCommonAdapter(this, newList)

        recyclerLog?.let {
            it.adapter = mAdapter
        }

        recycler2?.let {
            it.adapter = searchadapther
        }
        mAdapter2 = MyAdapter2(mViewModel.searchresult.value!!)
        recycler3?.let {
            it.adapter = mAdapter2!!
        }
        refreshLayout?.run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Typing mode (1) does not page, so only modes 0 and 2 reset their page and fetch
                // again; the spinner is stopped at once rather than when data arrives.
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    if (listMode == 0) {
                        pg = 1
                    } else if (listMode == 2) {
                        pg2 = 1
                    }

                    refreshlayout.setEnableLoadMore(true)

                    if (listMode != 1) {
                        getData()
                    }
                    refreshlayout.finishRefresh()
                }

                // E.g. in mode 2 with pg2 at 1, loading more sets pg2 to 2 and requests that
                // results page.
                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    if (listMode == 0) {
                        pg++
                    } else if (listMode == 2) {
                        pg2 += 1
                    }

                    if (listMode != 1) {
                        getData()
                    }
                    refreshlayout.finishLoadMore()
                }

            })

        }

        et_search?.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search key switches to result mode on page 1 and shows only the results
                // recycler.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val imm: InputMethodManager =
                        et_search?.getContext()
                            ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // A keyboard the user opened explicitly is left open.
                    imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                    listMode = 2
                    pg2 = 1
                    getData()
                    recyclerLog?.visibility = View.GONE
                    tv_ts?.visibility = View.GONE
                    recycler2?.visibility = View.GONE
                    recycler3?.visibility = View.VISIBLE
                    return true
                }
                return false
            }

        })

        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any non-empty text switches to typing mode and asks for suggestions on each change;
            // clearing it shows the browse list again without fetching.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && !TextUtils.isEmpty(s.toString()) && s.toString().length > 0) {
                    listMode = 1
                    recyclerLog?.visibility = View.GONE
                    tv_ts?.visibility = View.GONE
                    recycler2?.visibility = View.VISIBLE
                    recycler3?.visibility = View.GONE
                    getData()
                } else {
                    listMode = 0
                    recyclerLog?.visibility = View.VISIBLE
                    tv_ts?.visibility = View.VISIBLE
                    recycler2?.visibility = View.GONE
                    recycler3?.visibility = View.GONE

                }
            }

        })


        dialog?.setView(inflate);
        // A tap toggles the bean's isChecked and adds it to or removes it from selBeans; the shown
        // list does not change until the dialog is confirmed.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mViewModel.listLives.value!![position].isChecked =
                !mViewModel.listLives.value!![position].isChecked
            if (mViewModel.listLives.value!![position].isChecked)
                mViewModel.selBeans.add(
                    mViewModel.listLives.value!![position]
                )
            else
                mViewModel.delSelBeans(
                    mViewModel.listLives.value!![position]
                )
            mAdapter?.notifyDataSetChanged()
        }
        // setText fires the search box watcher first, which sets mode 1 and asks for suggestions;
        // the lines after it then switch to mode 2, so a later suggestion result is ignored by
        // showListPopulWindow's mode check.
        searchadapther?.setOnItemSelectListener { pos, itemValue ->
            //里面参数pos,和itemValue 分别代表前面定义的弹窗选项集合的下标和选项的值
            et_search?.setText(itemValue)
            listMode = 2
            pg2 = 1
            getData()
            recyclerLog?.visibility = View.GONE
            tv_ts?.visibility = View.GONE
            recycler2?.visibility = View.GONE
            recycler3?.visibility = View.VISIBLE
        }
        // Like the browse list tap, but the bean is also passed to the view model's addSelBeans2
        // or delSelBeans2.
        mAdapter2?.setOnItemClickListener { adapter, view, position ->
            mViewModel.searchresult.value!![position].isChecked =
                !mViewModel.searchresult.value!![position].isChecked
            if (mViewModel.searchresult.value!![position].isChecked) {
                mViewModel.selBeans.add(
                    mViewModel.searchresult.value!![position]
                )
                mViewModel.addSelBeans2(
                    mViewModel.searchresult.value!![position]
                )
            } else {
                mViewModel.delSelBeans(
                    mViewModel.searchresult.value!![position]
                )
                mViewModel.delSelBeans2(
                    mViewModel.searchresult.value!![position]
                )
            }
            mAdapter2?.notifyDataSetChanged()
        }


    }

    public var recyclerLog: RecyclerView? = null
    public var recycler2: RecyclerView? = null
    public var recycler3: RecyclerView? = null
    var et_search: EditText? = null
    var tv_ts: TextView? = null
    /**
     * Shows the dialog built in initDialog; does nothing if it has not been built.
     */
    fun showDialog() {
        if (dialog != null) {
            dialog!!.show()
        }
    }

    var searchadapther: PopupWindowCommonAdapter? = null
    /**
     * Pins the dialog to the bottom with no decor padding, full screen width and content height;
     * the changed attributes only take effect once assigned back to the window.
     */
    fun popFromBottom(dialog: Dialog) {
        val window = dialog.window
        if (window != null) {
            //设置弹出位置
            window.setGravity(Gravity.BOTTOM)
        }
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
        }

        val lp = if (window != null) window.attributes else null

        //设置宽度 为屏幕宽度
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        //设置高度 为包裹内容
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (window != null) {
            window.attributes = lp
        }
    }

    val newList = ArrayList<String>()
    /**
     * Ignored unless the picker is still in typing mode. An empty result leaves the visible
     * recyclers unchanged but still clears newList, so the suggestion recycler shows nothing.
     */
    private fun showListPopulWindow(list: List<AddFIlmBean>) {
        if (listMode != 1) return
        if (list.size != 0) {
            recyclerLog?.visibility = View.GONE
            tv_ts?.visibility = View.GONE
            recycler2?.visibility = View.VISIBLE
            recycler3?.visibility = View.GONE
        }
        newList.clear()
        for (i in list.indices) {
            newList.add(list[i].suggestion)
        }
        searchadapther!!.notifyDataSetChanged()
    }

    /**
     * Shows the companion list with a 1-based position number per row and reports drags from
     * MyItemTouchHelperCallback.
     */
    inner class MyAdapter : BaseQuickAdapter<AddFIlmBean, BaseViewHolder>(
        R.layout.item_add_film
    ), ItemTouchMoveListener {
        override fun convert(helper: BaseViewHolder, item: AddFIlmBean) {
            // Highlights only the first <em>…</em> pair, e.g. "a<em>b</em>c" becomes "a<span
            // style=\"color:#FF7833;\">b</span>c" before Html.fromHtml renders it.
            val htmlName: String =
                item.vod_name.replaceFirst("</em>", "</span>")
                    .replaceFirst(
                        "<em>",
                        "<span style=\"color:#FF7833;\">"
                    )
            helper.setText(R.id.tv_vod_name, Html.fromHtml(htmlName))

            helper.setText(R.id.tv_vod_msg, item.vod_year + " | " + item.type_name + " | " + item.vod_area)
            helper.setText(R.id.tv_vod_msg2, item.vod_remarks)
            helper.setText(R.id.tv_vod_msg3, item.vod_actor)
            // The number comes from the row's layout position, so rows keep stale numbers during a
            // drag until clearView rebinds the whole list.
            helper.setText(R.id.tv_index, (helper.layoutPosition + 1).toString())
            val image = helper.getView<ImageView>(R.id.image)
            Glide.with(helper.itemView)
                .load(item.vod_pic)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                .into(image)

            helper.addOnClickListener(R.id.tv_video_intro)
            helper.addOnClickListener(R.id.iv_delete)
        }

        /**
         * Called as the dragged row crosses each neighbour, so a drag from 0 to 2 arrives as swaps
         * (0,1) then (1,2), and the list order follows the drag.
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
            Collections.swap(list, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        /**
         * Removes the row from the shown list and rechecks the publish state.
         */
        override fun onItemRemove(position: Int): Boolean {
            list.removeAt(position)
            notifyItemRemoved(position)
            isSel()
            return true
        }


    }

    class MyAdapterZJ(value: List<AddFIlmBean>) : BaseQuickAdapter<AddFIlmBean, BaseViewHolder>(
        R.layout.item_record,
        value
    ) {

        /**
         * Setting this redraws every row so the selection marks appear or disappear.
         */
        var checkMode = true
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(helper: BaseViewHolder, item: AddFIlmBean) {

            val image = helper.getView<ImageView>(R.id.image)
            Glide.with(helper.itemView)
                .load(item.vod_pic)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                .into(image)
            helper.setText(R.id.tv_vod_name, item.vod_name)
            helper.setText(R.id.tv_vod_msg, item.vod_remarks)
            val isSel = helper.getView<View>(R.id.is_sel)
            isSel.visibility = if (checkMode) View.VISIBLE else View.GONE
            // A null isChecked draws as unselected.
            isSel.isSelected = item.isChecked ?: false

        }

    }

    /**
     * Same row layout as MyAdapterZJ, but the name gets the first <em>…</em> highlight the way
     * MyAdapter's does.
     */
    class MyAdapter2(value: List<AddFIlmBean>) :
        BaseQuickAdapter<AddFIlmBean, BaseViewHolder>(
            R.layout.item_record,
            value
        ) {

        var checkMode = true
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(helper: BaseViewHolder, item: AddFIlmBean) {

            val image = helper.getView<ImageView>(R.id.image)
            Glide.with(helper.itemView)
                .load(item.vod_pic)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                .into(image)
            val htmlName: String =
                item.vod_name.replaceFirst("</em>", "</span>")
                    .replaceFirst(
                        "<em>",
                        "<span style=\"color:#FF7833;\">"
                    )
            helper.setText(R.id.tv_vod_name, Html.fromHtml(htmlName))
            helper.setText(R.id.tv_vod_msg, item.vod_remarks)
            val isSel = helper.getView<View>(R.id.is_sel)
            isSel.visibility = if (checkMode) View.VISIBLE else View.GONE

            isSel.isSelected = item.isChecked ?: false

        }

    }

    interface ItemTouchMoveListener {
        fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

        /**
         * 删除Item
         */
        fun onItemRemove(position: Int): Boolean
    }

    /**
     * Drags rows up or down after a long press; the left and right swipe flags are set, but
     * isItemViewSwipeEnabled returns false, so no swipe starts.
     */
    class MyItemTouchHelperCallback(moveListener: ItemTouchMoveListener) :
        ItemTouchHelper.Callback() {
        /**
         * Item操作的回调
         */
        private val moveListener: ItemTouchMoveListener

        init {
            this.moveListener = moveListener
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {

            //如果是列表类型的RecyclerView的样式
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            return makeMovementFlags(dragFlags, swipeFlags)

        }


        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        /**
         * Moves are refused between rows of different view types; otherwise the listener's answer
         * decides whether the move is accepted.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            srcHolder: RecyclerView.ViewHolder,
            targetHolder: RecyclerView.ViewHolder
        ): Boolean {
            //不同的ViewHolder不能拖动
            return if (srcHolder.itemViewType != targetHolder.itemViewType) {
                false
            } else moveListener.onItemMove(
                srcHolder.adapterPosition,
                targetHolder.adapterPosition
            )

        }

        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            //当拖动结束之后要做一些Item恢复工作，比如：在拖动item时为了未知清楚item原有的背景，这里也要恢复
            viewHolder.itemView.setBackgroundColor(Color.WHITE)
            viewHolder.itemView.alpha = 1f
            super.clearView(recyclerView, viewHolder)
            // The full rebind is posted to run after clearView returns, and it renumbers every row
            // after the reorder.
            recyclerView.post {
                recyclerView.adapter?.notifyDataSetChanged()
            }

        }
    }

    companion object {
        /**
         * Held in the companion object, so it outlives any one activity instance and is shared by
         * all of them; MyAdapter shows it, and isSel and onActionClick read its size.
         */
        var list: MutableList<AddFIlmBean> = mutableListOf()
    }
}

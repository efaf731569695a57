/*
 * Shows one film list. It reads a list id and a background image URL from the launching intent,
 * asks FilmDetailViewModel for the list details, and fills the header, tag chips and a
 * RecyclerView of entries whenever mFilmDetailBean emits. User actions go to the view model: likes
 * through dz, favourites through sc, per-entry favourites through changeFavStatus and deletion
 * through delLists. The detail_id set in initView is the key all of these calls share. The
 * settings sheet, shown only to the list's owner, opens AddFilmActivity for editing or starts
 * deletion, and a successful deletion reported through mDelLists closes the screen.
 */
package cn.melnoto.main.page.main.user.film_list

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talroro.PlayerActivityConfig
import cn.melnoto.main.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.getSpValue
import com.welvovel.base.view.FlowLayout

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlin.math.abs

/**
 * 影单详情
 */
class FilmDetailsActivity(private val layoutId: Int = R.layout.activity_film_details, private val lightMode: Boolean= true) : BaseVmActivity<FilmDetailViewModel>() {


    /**
     * Both constructor parameters have defaults, so Kotlin also generates the no-argument
     * constructor the platform needs to create the activity; the layout and status-bar mode come
     * from these values.
     */
    override fun getLayoutId(): Int = layoutId



    // 状态栏字体：false：白色，true：黑色
    override fun getLightMode(): Boolean {
        return lightMode
    }

    override fun viewModelClass(): Class<FilmDetailViewModel> = FilmDetailViewModel::class.java

    override fun initView() {
        // Both extras are required: the non-null assertions throw if the caller omitted either
        // one, and detail_id must be set here before any view model call below uses it.
        mViewModel.detail_id = intent.getStringExtra("detail_id")!!
        val bg_img = intent.getStringExtra("bg_img")!!
        Glide.with(this)
            .load(bg_img)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(50)))
            .into(findViewById<ImageView>(R.id.iv_image))
        // Shows the compact info bar only when the app bar is fully collapsed; with a
        // totalScrollRange of 300, an offset of -300 gives 300 and shows it, while -299 hides it.
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val abs_verticalOffset = abs(verticalOffset)
            if (abs_verticalOffset == appBarLayout!!.totalScrollRange) {
                findViewById<LinearLayout>(R.id.ll_user_info3).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_user_info3).visibility = View.GONE
            }
        })
        // The two like views, the two favourite views and the two share views each call the same
        // handler, so both copies of each action behave identically.
        findViewById<TextView>(R.id.tv_dz1).setOnClickListener {
            mViewModel.dz()
        }
        findViewById<TextView>(R.id.tv_dz2).setOnClickListener {
            mViewModel.dz()
        }
        findViewById<ImageView>(R.id.iv_sc1).setOnClickListener {
            mViewModel.sc()
        }
        findViewById<ImageView>(R.id.iv_sc2).setOnClickListener {
            mViewModel.sc()
        }
        findViewById<ImageView>(R.id.iv_bj).setOnClickListener {
            showFilmSettingDialog()
        }
        findViewById<ImageView>(R.id.iv_fx1).setOnClickListener {
            share()
        }
        findViewById<ImageView>(R.id.iv_fx2).setOnClickListener {
            share()
        }
    }

    fun share(){
        // Nothing is shared when no link is stored under "link", so the share buttons do nothing
        // until that preference is written.
        var link = getSpValue(this, "link", "")
        if (TextUtils.isEmpty(link)){
            return
        }
        val sendIntent = Intent()
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, "请使用浏览器打开此链接：\n${link}")
        // Wraps the send intent in a system chooser and starts it with request code 1.
        startActivityForResult(Intent.createChooser(sendIntent, "分享到"),1)
    }


    /**
     * Both initData and lazyLoadData request the details, so each time the base activity invokes
     * either hook the details are fetched again.
     */
    override fun initData() {
        mViewModel.getDetails()
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        mViewModel.getDetails()
    }

    override fun observe() {
        super.observe()
        // Runs on every emission, so the header, tags and list are rebuilt from the latest bean
        // each time.
        mViewModel.mFilmDetailBean.observe(this) {
            GlideUtil.loadImage(
                this,
                it.user_portrait,
                findViewById<ImageView>(R.id.iv_user),
                GlideUtil.getRoundAvatarOption()
            )

            findViewById<TextView>(R.id.tv_pd_title).text = it.title
            findViewById<TextView>(R.id.tv_pd_title2).text = it.title
            // The count text comes from the number of entries in vod_list; for example, 12 entries
            // give 共12部.
            findViewById<TextView>(R.id.tv_video_num).text = "共${it.vod_list.size}部"
            findViewById<TextView>(R.id.tv_pd_intro).text = it.intro
            findViewById<TextView>(R.id.tv_user_name).text = it.user_nick_name
            initFlowLayout(it.tags)

            // A new adapter and new click listeners are created on each emission, replacing the
            // previous ones on the same RecyclerView.
            findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
            val myAdapter = MyAdapter()
            findViewById<RecyclerView>(R.id.recycler).adapter = myAdapter
            myAdapter.setNewData(it.vod_list)

            myAdapter.setOnItemClickListener { adapter, view, position ->
                PlayerActivityConfig.startBySearchResult(myAdapter.data[position].vod_id)
            }
            myAdapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.iv_sc -> {
                        // The view model receives the current is_fav before the local flip. The
                        // flip turns 0 into 1 and any other value into 0, and only this row is
                        // redrawn; for example, is_fav 1 is sent as 1 and the row then shows 0.
                        val addFIlmBean = myAdapter.data[position]
                        mViewModel.changeFavStatus(addFIlmBean.vod_id, addFIlmBean.is_fav)
                        myAdapter.data[position].is_fav = if (addFIlmBean.is_fav == 0) 1 else 0
                        myAdapter.notifyItemChanged(position)
                    }
                }
            }

            // An is_up of 1 picks the liked icon for both like views and the main colour for the
            // second count; any other value picks the unliked icons and white text.
            // setCompoundDrawables needs explicit bounds, so each drawable is sized before it is
            // attached.
            val drawable =
                resources.getDrawable(if (it.is_up == 1) R.mipmap.icon_film_details12 else R.mipmap.icon_film_details1)
            drawable.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            findViewById<TextView>(R.id.tv_dz1).setCompoundDrawables(drawable, null, null, null);

            val drawable2 =
                resources.getDrawable(if (it.is_up == 1) R.mipmap.icon_film_details12 else R.mipmap.icon_film_details5)
            drawable2.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            findViewById<TextView>(R.id.tv_dz2).setCompoundDrawables(drawable2, null, null, null);

            findViewById<TextView>(R.id.tv_dz1).text = it.hits.toString()

            findViewById<TextView>(R.id.tv_dz2).text = it.hits.toString()
            findViewById<TextView>(R.id.tv_dz2).setTextColor(resources.getColor(if (it.is_up == 1) R.color.main else R.color.white))
            findViewById<ImageView>(R.id.iv_sc1)
                .setImageResource(if (it.is_fav == 1) R.mipmap.icon_film_details11 else R.mipmap.icon_film_details2)
            findViewById<ImageView>(R.id.iv_sc2)
                .setImageResource(if (it.is_fav == 1) R.mipmap.icon_film_details11 else R.mipmap.icon_film_details6)
            // Only lists with is_self equal to 1 show the settings button that opens the edit and
            // delete sheet.
            if (it.is_self == 1) {
                findViewById<ImageView>(R.id.iv_bj).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_bj).visibility = View.GONE
            }
        }

        mViewModel.mDelLists.observe(this) {
            toast(it.msg)
            // A code of 1 means success. The message is toasted in every case, but only success
            // leaves the page.
            if (it.code == 1) {
                // 删除成功 关闭当前页面
                onBackPressed()
            }
        }
    }

    fun initFlowLayout(tags: String) {
        // Old chips are cleared first so repeated emissions do not stack tags. Each tag is
        // inserted at index 0, so chips appear in reverse order: "a,b,c" shows c, b, a. An empty
        // string still splits into one empty tag and yields one blank chip.
        findViewById<FlowLayout>(R.id.flowLayout).removeAllViews()
        for (tag in tags.split(",")) {
            val childView = View.inflate(this, R.layout.item_film_detail_flowlayout, null)
            val tv = childView.findViewById<TextView>(R.id.tv)
            tv.text = tag
            findViewById<FlowLayout>(R.id.flowLayout).addView(childView, 0)
        }
    }

    private fun showFilmSettingDialog() {
        // The dialog is created without being shown, so its window can be positioned before show
        // is called at the end.
        val dialog = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
        popFromBottom(dialog)
        val view = View.inflate(this, R.layout.dialog_film_setting, null)
        dialog.setView(view)
        view.findViewById<View>(R.id.tv_edit).setOnClickListener {
            val intent = Intent(mContext, AddFilmActivity::class.java)
            // Editing passes the same id under "lists_id", and the sheet closes right after the
            // editor starts.
            intent.putExtra("lists_id", mViewModel.detail_id.toString())
            startActivity(intent)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_del).setOnClickListener {
            mViewModel.delLists()
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_quit).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    fun popFromBottom(dialog: Dialog) {
        // Anchors the dialog to the bottom edge, removes the decor padding, and stretches the
        // dialog to full width with content height. Every step is skipped when the dialog has no
        // window.
        val window: Window? = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        if (window != null) {
            window.getDecorView()?.setPadding(0, 0, 0, 0);
        }
        val lp: WindowManager.LayoutParams? = window?.getAttributes();
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (window != null) {
            window.setAttributes(lp);
        }
    }

    /**
     * Binds each AddFIlmBean of the list to one row. Each row shows the name, a year | type | area
     * line, remarks, actors, the intro, a one-based index, a rounded poster and a favourite icon.
     */
    class MyAdapter :
        BaseQuickAdapter<AddFIlmBean, BaseViewHolder>(
            R.layout.item_film_detail
        ) {
        override fun convert(helper: BaseViewHolder, item: AddFIlmBean) {
            helper.setText(R.id.tv_vod_name, item.vod_name)
            helper.setText(
                R.id.tv_vod_msg,
                item.vod_year + " | " + item.type_name + " | " + item.vod_area
            )
            helper.setText(R.id.tv_vod_msg2, item.vod_remarks)
            helper.setText(R.id.tv_vod_msg3, item.vod_actor)
            helper.setText(R.id.tv_video_intro, item.intro)
            // setGone takes a visibility flag here, so the intro view is shown only when the intro
            // text is non-empty.
            helper.setGone(R.id.tv_video_intro, !TextUtils.isEmpty(item.intro))
            // layoutPosition is zero-based, so the first row shows 1.
            helper.setText(R.id.tv_index, (helper.layoutPosition + 1).toString())
            Glide.with(helper.itemView).load(item.vod_pic)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                .into(helper.getView<ImageView>(R.id.image))
            val iv_sc = helper.getView<ImageView>(R.id.iv_sc)
            iv_sc.setImageResource(if (item.is_fav == 1) R.mipmap.icon_film_details9 else R.mipmap.icon_film_details8)
            // Registering the child click sends taps on the favourite icon to the activity's
            // item-child listener instead of the row click, which opens the player.
            helper.addOnClickListener(R.id.iv_sc)
        }
    }

}

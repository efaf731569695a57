/*
 * Shows one user's film lists as a refreshable two-column grid, built on BaseRefreshFragment with
 * UserFilmViewModel. newInstance puts the user id into the fragment arguments, and
 * initLayoutManager copies it into the view model. Tapping a row opens FilmDetailsActivity.
 * Tapping the tv_dz counter flips is_up and hits in the adapter's own data, passes the new state
 * and list id to mViewModel.dz, and redraws that row. After the first resume, every later resume
 * refreshes the list.
 */
package cn.melnoto.main.page.main.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.film_list.FilmDetailsActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.FilmListBean
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.ToastUtil
import com.welvovel.base.view.FlowLayout

class UserFilmFragment : BaseRefreshFragment<FilmListBean, UserFilmViewModel>() {
   override fun getLayoutId(): Int {
      return R.layout.fragment_user_film;
   }

   override fun initLayoutManager() {
      // arguments!! throws if the fragment was built without arguments, so create it through
      // newInstance; a bundle lacking the key gives user id 0.
      mViewModel.user_id = arguments!!.getInt("user_id",0);
      mManager = GridLayoutManager(mContext, 2)
   }

   override fun initAdapter() {
      mAdapter = MyAdapter();
      (mAdapter as MyAdapter).setOnItemClickListener { adapter, view, position ->
         val bean = adapter.getItem(position) as FilmListBean
         // The details screen gets the first picture as its background, so a list with no pictures
         // shows a toast instead of opening.
         if (bean.vod_pic.size > 0) {
            val intent = Intent(mContext, FilmDetailsActivity::class.java);
            // lists_id is sent as a String under detail_id, and vod_pic[0] under bg_img.
            intent.putExtra("detail_id", bean.lists_id.toString())
            intent.putExtra("bg_img", bean.vod_pic[0])
            startActivity(intent);
         } else {
            ToastUtil.show("数据异常")
         }
      }
      (mAdapter as MyAdapter).setOnItemChildClickListener { adapter, view, position ->
         when (view.id) {
            // tv_dz is the only child view registered in convert, so it is the only case handled
            // here.
            R.id.tv_dz -> {
               // toggle the like state and adjust the count locally before notifying the server
               mAdapter!!.data.get(position).apply {
                  // Example: with is_up 0 and hits 5, one tap gives hits 6 and is_up 1; a second
                  // tap returns to 5 and 0.
                  if (mAdapter!!.data.get(position).is_up == 0) {
                     mAdapter!!.data.get(position).hits = mAdapter!!.data.get(position).hits + 1;
                     is_up = 1
                  } else {
                     mAdapter!!.data.get(position).hits = mAdapter!!.data.get(position).hits - 1;
                     is_up = 0;
                  }
               }
               // This runs after the toggle, so dz receives the state the user just chose, not the
               // previous one.
               mViewModel.dz(mAdapter!!.data.get(position).is_up,mAdapter!!.data.get(position).lists_id)
               // Rebinding just this row makes convert redraw both the new count and the matching
               // icon.
               mAdapter!!.notifyItemChanged(position);
            }
         }
      }

   }

   override fun observe() {
      super.observe()

   }

   override fun isActivityMode(): Boolean {
      return true;
   }

   companion object {

      /**
       * Creating the fragment here guarantees the arguments bundle that initLayoutManager reads.
       */
      fun newInstance(user_id: Int): UserFilmFragment {
         val fragment = UserFilmFragment()
         val bundle = Bundle()
         bundle.putInt("user_id", user_id);
         fragment.arguments = bundle
         return fragment
      }
   }
   /**
    * Stays true until the first onResume, which lets that resume skip the refresh.
    */
   var isOne = true;
   override fun onResume() {
      super.onResume()
      // the first resume skips the refresh; later ones reload the list
      if(isOne){
         isOne = false;
      }else{
         mViewModel.refresh();
      }
   }
   class MyAdapter : BaseQuickAdapter<FilmListBean, BaseViewHolder>(R.layout.item_user_film) {

      override fun convert(helper: BaseViewHolder, item: FilmListBean) {
         // At most four pictures are shown; any beyond index 3 are ignored. A reused row first
         // drops its earlier item's pictures, so a slot without a picture shows none.
         for (id in intArrayOf(R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_img4)) {
            Glide.with(helper.itemView).clear(helper.getView<ImageView>(id))
            helper.getView<ImageView>(id).setImageDrawable(null)
         }
         if (item.vod_pic.size > 0) {
            GlideUtil.loadImage(helper.itemView, item.vod_pic[0], helper.getView(R.id.iv_img1))
         }
         if (item.vod_pic.size > 1) {
            GlideUtil.loadImage(helper.itemView, item.vod_pic[1], helper.getView(R.id.iv_img2))
         }
         if (item.vod_pic.size > 2) {
            GlideUtil.loadImage(helper.itemView, item.vod_pic[2], helper.getView(R.id.iv_img3))
         }
         if (item.vod_pic.size > 3) {
            GlideUtil.loadImage(helper.itemView, item.vod_pic[3], helper.getView(R.id.iv_img4))
         }
         helper.setText(R.id.tv_pd_title, item.title)
         // The counter text is taken from hits, so the local change made on a tap shows at once.
         helper.setText(R.id.tv_dz, item.hits.toString())
         GlideUtil.loadImage(helper.itemView, item.user_portrait, helper.getView<ImageView>(R.id.iv_user), GlideUtil.getRoundAvatarOption())
         helper.setText(R.id.iv_user_name, item.user_nick_name)
         helper.addOnClickListener(R.id.tv_dz);
         // An is_up of 1 picks icon_film_details12; any other value picks icon_film_details1.
         val drawable = if (item.is_up == 1) {
            mContext.resources.getDrawable(R.mipmap.icon_film_details12)
         } else {
            mContext.resources.getDrawable(R.mipmap.icon_film_details1)
         }
         // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
         // size here.
         drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //设置边界
         (helper.getView(R.id.tv_dz) as TextView).setCompoundDrawables(drawable, null, null, null) //画在左边

      }

      /**
       * Clears the layout and then adds one inflated view per comma-separated tag. Each view goes
       * in at index 0, so "a,b,c" shows as c, b, a. An empty string still adds one view with empty
       * text.
       */
      fun initFlowLayout(flowLayout: FlowLayout, tags: String) {
         flowLayout.removeAllViews();
         for (tag in tags.split(",")) {
            val view = View.inflate(mContext, R.layout.item_film_detail_flowlayout, null)
            val tv: TextView = view.findViewById(R.id.tv);
            tv.text = tag
            flowLayout.addView(view, 0)
         }


      }
   }

   /**
    * Tells the base class which view model type mViewModel holds.
    */
   override fun viewModelClass(): Class<UserFilmViewModel> {
      return UserFilmViewModel::class.java
   }

   override fun onActionClick() {

   }
}

/*
 * Lists episodes in the select-episode dialog. A row whose short_ad is 0 plays when tapped; any
 * other row shows a lock overlay and first runs a RewardVideoAd. On success the ad records the
 * episode in DJVideoConfig.numberIndex and calls onItemClick with isAd true; on failure it calls
 * notJLBack.
 */
package cn.melnoto.main.page.videos.dj.binder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.dj.DJVideoActivity
import cn.melnoto.main.page.videos.dj.DJVideoConfig
import com.welvovel.base.ad.RewardVideoAd
import com.welvovel.base.bean.VodBean
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.ViewHolder

abstract class ItemDialogSelectEpisodeBinder :
    BaseLayoutBinder<VodBean.UrlBean>(R.layout.item_dialog_select_episode) {

    override fun onViewHolderCreated(holder: ViewHolder<VodBean.UrlBean>) {
        super.onViewHolderCreated(holder)
        holder.itemView.setOnClickListener {
            holder.item?.run {
                // A short_ad of 0 marks a free episode, which is selected at once and reported
                // with isAd false.
                if (this.short_ad == 0) {
                    DJVideoConfig.numberIndex = holder.layoutPosition
                    adapter.notifyDataSetChanged()
                    onItemClick(this, false)
                } else {
                    // The holder's context must be a DJVideoActivity, or this cast throws
                    // ClassCastException.
                    RewardVideoAd(holder.context as DJVideoActivity, "REWARD_AD_PLACEMENT_ID") {
                        // Only a true result from the ad callback selects and unlocks the episode.
                        if (it) {
                            DJVideoConfig.numberIndex = holder.layoutPosition
                            // Clearing the flag unlocks the episode, so later clicks skip the ad.
                            // Rebinding the rows hides its lock overlay and moves the highlight.
                            holder.item?.short_ad = 0
                            adapter.notifyDataSetChanged()
                            onItemClick(this, true)
                        } else {
                            notJLBack()
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<VodBean.UrlBean>, item: VodBean.UrlBean) {
        val tvRes = holder.get<TextView>(R.id.tv_res)
        val clNotPlay = holder.get<ConstraintLayout>(R.id.cl_notPlay)
        // The highlight follows the shared numberIndex, so it only moves after a
        // notifyDataSetChanged rebind.
        if (holder.layoutPosition == DJVideoConfig.numberIndex) {
            tvRes.setTextColor(0xFF05A17E.toInt())
        } else {
            tvRes.setTextColor(0xFF333333.toInt())
        }
        tvRes.text = item.name
        // Any nonzero short_ad shows the lock overlay.
        clNotPlay.visibility = if(item.short_ad == 0) View.GONE else View.VISIBLE
    }

    abstract fun onItemClick(item: VodBean.UrlBean, isAd: Boolean)

    abstract fun notJLBack()
}

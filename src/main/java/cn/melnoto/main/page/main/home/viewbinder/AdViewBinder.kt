package cn.melnoto.main.page.main.home.viewbinder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.drakeet.multitype.ItemViewBinder

/**
 * A feed-ad row between the sections. The feed-ad type carries no view of its own here, so the
 * row stays an empty frame.
 */
class AdViewBinder(private val activity: Activity) : ItemViewBinder<TTFeedAd, AdViewBinder.Holder>() {

    class Holder(val frame: FrameLayout) : RecyclerView.ViewHolder(frame)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(FrameLayout(activity).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Holder, item: TTFeedAd) {
        holder.frame.removeAllViews()
    }
}

/*
 * Fills a home section slot with a native ad. On each bind it asks CommonProtogenesisAd to load an
 * ad into the ATNativeView with the self-render view, a placement id and a 300 by 150 dp size.
 */
package cn.melnoto.main.page.main.home.newfragment.binder

import android.view.View
import cn.melnoto.main.R
import com.anythink.nativead.api.ATNativeView
import com.welvovel.base.ad.common.CommonProtogenesisAd
import com.welvovel.base.bean.HomeDataNewSection
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.ViewHolder

class ItemHomeAdBinder(
    val type_id: String,
    val type_name: String
) : BaseLayoutBinder<HomeDataNewSection>(
    R.layout.item_home_ad
) {

    override fun onBindViewHolder(holder: ViewHolder<HomeDataNewSection>, item: HomeDataNewSection) {
        val native_ad_view = holder.get<ATNativeView>(R.id.native_ad_view)
        val common_native_selfrender_view = holder.get<View>(R.id.common_native_selfrender_view)
        // Loading is skipped when the holder has no context, and the same context fills both of
        // the loader's first two arguments.
        holder.context?.let {
            val placement_id = "YOUR_PLACEMENT_ID"
            val widthDp = 300
            val heightDp = 150
            CommonProtogenesisAd().loadNativeAd(
                it,
                it,
                native_ad_view,
                common_native_selfrender_view,
                placement_id,
                widthDp,
                heightDp
            )
        }
    }
}

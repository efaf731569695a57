/*
 * Binds a section to the item_not_ad layout but leaves every view exactly as inflated.
 * onBindViewHolder ignores the section's data entirely.
 */
package cn.melnoto.main.page.main.home.newfragment.binder

import cn.melnoto.main.R
import com.welvovel.base.bean.HomeDataNewSection
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.ViewHolder

class NotAdBinder: BaseLayoutBinder<HomeDataNewSection>(R.layout.item_not_ad) {

    override fun onBindViewHolder(
        holder: ViewHolder<HomeDataNewSection>,
        item: HomeDataNewSection
    ) {
    }

}

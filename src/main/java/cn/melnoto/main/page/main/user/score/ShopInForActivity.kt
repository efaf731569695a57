/*
 * A titled screen on the plain BaseViewModel; all its content comes from the layout, and initData
 * fetches nothing.
 */
package cn.melnoto.main.page.main.user.score

import cn.melnoto.main.R
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.ui.BaseVmActivity

/**
 * The score shop's rules, a fixed text.
 */
class ShopInForActivity : BaseVmActivity<BaseViewModel>() {
    override fun getLayoutId() = R.layout.activity_shop_info

    override fun viewModelClass() = BaseViewModel::class.java

    override fun initView() = setHeadTitle("积分说明")

    override fun initData() {
    }
}

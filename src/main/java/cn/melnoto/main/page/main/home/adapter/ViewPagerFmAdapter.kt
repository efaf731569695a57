package cn.melnoto.main.page.main.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * One page per fragment of the list, which the caller keeps and may change before notifying.
 */
class ViewPagerFmAdapter(fm: FragmentManager, lifecycle: Lifecycle, private val fragments: ArrayList<Fragment>) :
    FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}

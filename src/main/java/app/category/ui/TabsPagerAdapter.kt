/*
 * Gives a ViewPager one CategoryItemFragment per TabsItem through the child fragment manager, and
 * uses each tab's text as its page title.
 */
package app.category.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import ir.solteren.followkade.category.entity.TabsItem

class TabsPagerAdapter(
    private val items: List<TabsItem>,
    fragment: Fragment
) : FragmentPagerAdapter(fragment.childFragmentManager) {

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence {
        return items.map { it.text }[position]
    }

    override fun getItem(position: Int): Fragment {
        // The tab's id becomes the fragment's TAB_ID argument.
        return CategoryItemFragment.newInstance(items[position].id, items[position])
    }
}

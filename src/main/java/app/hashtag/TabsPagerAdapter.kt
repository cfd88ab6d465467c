/*
 * Supplies a single tab titled "Instagram" and creates a new HashtagFragment each time the pager
 * asks for a page.
 */
package app.hashtag

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val titles = arrayOf("Instagram")

    override fun getCount() = 1

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun getItem(position: Int): Fragment = HashtagFragment()
}

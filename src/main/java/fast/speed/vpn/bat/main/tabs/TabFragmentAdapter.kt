/*
 * Serves a fixed list of fragments to a pager: the page count is the list size, and each position
 * returns the list entry at that index.
 */
package fast.speed.vpn.bat.main.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

class TabFragmentAdapter(fragmentManager: FragmentManager, val fragments: ArrayList<Fragment>)
    : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}

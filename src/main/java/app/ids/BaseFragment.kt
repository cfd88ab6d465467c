package app.ids

import androidx.fragment.app.Fragment
import ir.solteren.followkade.MainActivity

open class BaseFragment : Fragment() {
    private var bottomNavVisible = true

    /**
     * The call only happens when requireActivity() returns a MainActivity.
     */
    override fun onResume() {
        (requireActivity() as? MainActivity)?.setBottomNavVisible(isBottomNavVisible())
        super.onResume()
    }

    /**
     * Defaults to true; subclasses override it to choose the bottom navigation state.
     */
    open fun isBottomNavVisible() = bottomNavVisible
}

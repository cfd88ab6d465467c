package app.ids

import androidx.fragment.app.Fragment
import ir.solteren.followkade.MainActivity

open class BaseFragment : Fragment() {
    private var bottomNavVisible = true

    /**
     * The call only happens when d1() returns a MainActivity.
     */
    override fun A0() {
        (d1() as? MainActivity)?.setBottomNavVisible(isBottomNavVisible())
        super.A0()
    }

    /**
     * Defaults to true; subclasses override it to choose the bottom navigation state.
     */
    open fun isBottomNavVisible() = bottomNavVisible
}

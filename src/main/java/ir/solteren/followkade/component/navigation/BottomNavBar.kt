/*
 * A horizontal bar that creates one tab view per menu item, lets each item's renderer draw it, and
 * reports clicks on checkable tabs through a stored callback. setTabs must run first, because
 * selectTab only walks the items list that setTabs fills.
 */
package ir.solteren.followkade.component.navigation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ariana.followkade.R
import app.util.setDebouncedClickListener
import app.menu.MenuItem

class BottomNavBar(context: Context, attributeSet: AttributeSet) :
    LinearLayoutCompat(context, attributeSet) {
    private val items = arrayListOf<MenuItem>()

    private var tabClickListener: ((Int) -> Unit)? = null

    /**
     * Holds -1 until selectTab matches an item.
     */
    var currentTabId = -1

    init {
        setup()
    }

    private fun setup() {
        this.orientation = HORIZONTAL
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.window_level_1))
    }

    fun setTabs(items: ArrayList<MenuItem>, onTabClickListener: (Int) -> Unit) {
        this.removeAllViews()
        tabClickListener = onTabClickListener
        this.items.clear()
        this.items.addAll(items)
        items.forEach {
            val tabView = ConstraintLayout(context)
            tabView.id = it.getId()
            it.getRenderer().bind(tabView, it)
            if (it.isCheckable()) {
                tabView.setDebouncedClickListener { view ->
                    val index = this.indexOfChild(view)
                    val clickedItem = items[index]
                    tabView.isSelected = true
                    tabClickListener?.invoke(clickedItem.getId())
                }
            }
            this.addView(tabView)
        }
    }

    fun selectTab(tabId: Int) {
        // If no item has tabId, the old id is kept.
        var newTabId = currentTabId
        items.forEach {
            if (it.getId() == tabId) {
                it.getRenderer().updateSelection(true)
                newTabId = it.getId()
            } else if (it.getId() == currentTabId) {
                it.getRenderer().updateSelection(false)
            }
        }
        currentTabId = newTabId
    }
}

/*
 * Draws one service entry as a list row that shows its title and reports taps by adapter position.
 * The adapter gets the layout from getLayoutId and then calls bind, which fills in the title and
 * attaches the click listener to the row container.
 */
package app.category.service

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.MenuItemViewHolderFactory
import com.ariana.followkade.R
import ir.solteren.followkade.category.entity.ServicesItem

class ServiceWidget(
    private val entity: ServicesItem,
    private var onClick: (position: Int) -> Unit
) : MenuItemViewHolderFactory() {

    /**
     * The tapped view is dropped, so only the position reaches the callback.
     */
    private fun dispatchClick(position: Int, view: View) {
        onClick.invoke(position)
    }

    override fun getLayoutId(): Int = R.layout.item_service_widget

    override fun bind(viewHolder: MenuItemViewHolder, position: Int) {
        viewHolder.rootView.findViewById<AppCompatTextView>(ViewIds.serviceTitle).text = entity.title
        val clickView = viewHolder.rootView.findViewById<ConstraintLayout>(ViewIds.serviceContainer)
        // The lambda captures the position given to this bind call, so the callback receives that
        // value.
        clickView.setOnClickListener { dispatchClick(position, it) }
    }
}

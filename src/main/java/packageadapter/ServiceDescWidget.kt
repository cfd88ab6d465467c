/*
 * Binds a fixed service description into a menu row and converts its digits to Persian. The text
 * comes from the constructor, so every bind of one instance shows the same description whatever
 * the position.
 */
package packageadapter

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import app.ids.ViewIds
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.MenuItemViewHolderFactory
import app.util.toPersianDigits
import com.ariana.followkade.R

class ServiceDescWidget(private val description: String) : MenuItemViewHolderFactory() {
    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.view_service_desc_widget
    }

    override fun bind(viewHolder: MenuItemViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<AppCompatTextView>(ViewIds.descriptionText).text =
            description.toPersianDigits()
    }
}

/*
 * Binds one notification entity into a menu list row: a title, a description and an optional link
 * button that opens the link in an outside app. The factory gives the row's layout id and fills
 * the holder's views on each bind.
 */
package app.notification

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.ids.ViewIds
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.MenuItemViewHolderFactory
import com.ariana.followkade.R
import ir.solteren.followkade.order.entity.NotificationEntity

class NotificationItem(private val entity: NotificationEntity) : MenuItemViewHolderFactory() {
    override fun getLayoutId(): Int = R.layout.view_notifications_widget

    override fun bind(viewHolder: MenuItemViewHolder, position: Int) {
        with(viewHolder.itemView) {
            findViewById<AppCompatTextView>(ViewIds.notificationTitle).text = entity.title
            findViewById<AppCompatTextView>(ViewIds.description).text =
                entity.description
            // The button is hidden when the link is empty, so the click handler below can only be
            // reached with a non-empty link.
            findViewById<AppCompatButton>(ViewIds.linkButton).visibility =
                if (entity.link.isNotEmpty()) View.VISIBLE else View.GONE

            // A null buttonText shows as an empty label.
            findViewById<AppCompatButton>(ViewIds.linkButton).text =
                entity.buttonText ?: ""

            findViewById<AppCompatButton>(ViewIds.linkButton).setOnClickListener {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(entity.link)
                context.startActivity(i)
            }

        }
    }
}

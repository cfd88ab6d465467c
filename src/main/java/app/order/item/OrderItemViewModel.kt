/*
 * Binds one OrderItem into a row by looking up each view by id on every bind: texts and a grouped
 * price go through toPersianDigits, the icon URL gets this device's density bucket before Picasso
 * loads it, and the button hands the item's link to onLink.
 */
package app.order.item

import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ids.ViewIds
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.MenuItemViewHolderFactory
import app.util.formatDensityUrl
import app.util.toPersianDigits
import com.ariana.followkade.R
import com.squareup.picasso.Picasso
import ir.solteren.followkade.history.entity.OrderItem
import java.text.DecimalFormat

/**
 * One row of the order history. Every bind writes all the order's fields, so a recycled row keeps
 * nothing of the order it showed before.
 */
class OrderItemViewModel(
    private val item: OrderItem,
    private val onLink: (String) -> Unit
) : MenuItemViewHolderFactory() {

    /**
     * ItemAdapter also uses this id as the view type, so rows with this layout share recycled
     * holders.
     */
    @LayoutRes
    override fun getLayoutId(): Int = R.layout.view_order_item

    override fun bind(viewHolder: MenuItemViewHolder, position: Int) {
        val view = viewHolder.rootView
        view.findViewById<AppCompatTextView>(ViewIds.orderTitle).text = item.title
        view.findViewById<AppCompatTextView>(ViewIds.orderId).text = item.orderId.toPersianDigits()
        view.findViewById<AppCompatTextView>(ViewIds.orderStatus).text = item.statusText
        // A null message shows as empty text.
        view.findViewById<AppCompatTextView>(ViewIds.orderMessage).text = item.message ?: ""

        // Groups by thousands, for example 1500000 becomes "1,500,000", then every digit is
        // converted, the currency suffix included.
        val priceText = DecimalFormat("###,###").format(item.price) + " تومان"
        view.findViewById<AppCompatTextView>(ViewIds.orderPrice).text = priceText.toPersianDigits()

        val iconView = view.findViewById<AppCompatImageView>(ViewIds.orderIcon)
        // Picasso cancels an earlier request into the same view, so a late icon from the row's
        // previous order does not land here; a null or blank icon becomes an empty string first.
        Picasso.get().load(iconView.formatDensityUrl(item.icon)).into(iconView)

        val button = view.findViewById<AppCompatButton>(ViewIds.orderButton)
        button.text = item.buttonText
        // The listener is replaced on every bind, so a reused row hands over this order's link.
        button.setOnClickListener { onButtonClick(it) }
    }

    /**
     * The clicked view is ignored; only the item's buttonLink is passed on.
     */
    private fun onButtonClick(view: View) {
        onLink(item.buttonLink)
    }
}

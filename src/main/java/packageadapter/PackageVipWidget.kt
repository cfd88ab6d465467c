/*
 * Binds one discounted package row into a menu item view. It shows the count, the title, the
 * original price struck through, the discounted price and a discount label, all with Persian
 * digits, and loads the icon with Picasso. Prices are grouped in thousands and end with a fixed
 * currency word. The row background comes from colorHex when it is given, otherwise from a theme
 * color resource. A click passes the adapter position to onClick.
 */
package packageadapter

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ids.ViewIds
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.MenuItemViewHolderFactory
import app.util.formatDensityUrl
import app.util.toPersianDigits
import com.ariana.followkade.R
import com.squareup.picasso.Picasso
import ir.solteren.followkade.category.entity.PackageItem
import ir.solteren.followkade.util.RoundedCornerLayout
import java.text.DecimalFormat

class PackageVipWidget(
    private val colorHex: String?,
    private val categoryText: String,
    private val entity: PackageItem,
    private var onClick: (Int) -> Unit
) : MenuItemViewHolderFactory() {
    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.view_package_vip_widget
    }

    override fun bind(viewHolder: MenuItemViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<AppCompatTextView>(ViewIds.countText).text =
            entity.count.toString().toPersianDigits()
        view.findViewById<AppCompatTextView>(ViewIds.titleText).text = entity.title
        // The pattern groups digits by thousands, so 1250000 is formatted as 1,250,000 before its
        // digits are converted.
        val priceFormat = DecimalFormat("###,###")
        val originalPrice: String = priceFormat.format(entity.price) + " تومان"
        view.findViewById<AppCompatTextView>(ViewIds.oldPriceText).text = originalPrice.toPersianDigits()
        // OR-ing keeps the paint flags the text view already has and adds only the strike-through.
        view.findViewById<AppCompatTextView>(ViewIds.oldPriceText).paintFlags =
            view.findViewById<AppCompatTextView>(ViewIds.oldPriceText).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Multiplying before dividing keeps precision: discount 20 on 50000 gives
        // 80 * 50000 / 100 = 40000.
        val discountedPrice = (100 - entity.discount) * entity.price / 100

        val newPrice: String = priceFormat.format(discountedPrice) + " تومان"
        view.findViewById<AppCompatTextView>(ViewIds.priceText).text = newPrice.toPersianDigits()

        // The pattern comes from the resource, not the view, whose text a recycled row replaced
        view.findViewById<AppCompatTextView>(ViewIds.discountText).text =
            java.lang.String.format(
                view.context.getString(R.string.package_discount),
                entity.discount
            ).toPersianDigits()

        val url = view.findViewById<AppCompatImageView>(ViewIds.icon).formatDensityUrl(entity.icon)
        Picasso.get().load(url).into(view.findViewById<AppCompatImageView>(ViewIds.icon))

        // Each bind sets a new listener that replaces the one a recycled row had, so a click
        // reports the position bound last.
        view.findViewById<ConstraintLayout>(ViewIds.itemLayout).setOnClickListener {
            onItemClick(position, it)
        }


        // colorHex must be a form that Color.parseColor accepts, such as #RRGGBB or #AARRGGBB,
        // otherwise parseColor throws; a null value falls back to the resource color.
        colorHex?.let {
            val color = Color.parseColor(colorHex)
            view.findViewById<RoundedCornerLayout>(ViewIds.backgroundLayout).setBackgroundColor(color)
        } ?: run {
            val color = ContextCompat.getColor(view.context, R.color.colorPrimary_alpha)
            view.findViewById<RoundedCornerLayout>(ViewIds.backgroundLayout)
                .setBackgroundColor(color)
        }
    }

    /**
     * The clicked view is received but ignored; only the position reaches the callback.
     */
    private fun onItemClick(position: Int, view: View) {
        onClick(position)
    }
}

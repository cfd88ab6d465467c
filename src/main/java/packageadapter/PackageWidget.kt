/*
 * Binds one plain package row with its count, title and grouped price followed by a currency word,
 * all with Persian digits, and loads its icon with Picasso. It works like the discounted variant
 * but has no old price and no discount label. The background comes from colorHex, or from a theme
 * color resource when colorHex is null. Each click passes the bound adapter position to onClick.
 */
package packageadapter

import android.graphics.Color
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

class PackageWidget(
    private val colorHex: String?,
    private val categoryText: String,
    private val entity: PackageItem,
    private var onClick: (Int) -> Unit
) : MenuItemViewHolderFactory() {
    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.view_package_widget
    }

    override fun bind(viewHolder: MenuItemViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<AppCompatTextView>(ViewIds.countText).text =
            entity.count.toString().toPersianDigits()
        view.findViewById<AppCompatTextView>(ViewIds.titleText).text = entity.title
        // The pattern groups by thousands: a price of 50000 becomes 50,000, then the currency word
        // is added and the digits are converted.
        val priceFormat = DecimalFormat("###,###")
        val priceText: String = priceFormat.format(entity.price) + " تومان"
        view.findViewById<AppCompatTextView>(ViewIds.priceText).text = priceText.toPersianDigits()

        val url = view.findViewById<AppCompatImageView>(ViewIds.icon).formatDensityUrl(entity.icon)
        Picasso.get().load(url).into(view.findViewById<AppCompatImageView>(ViewIds.icon))

        // The listener is replaced on every bind, so a recycled row reports its new position and
        // not the old one.
        view.findViewById<ConstraintLayout>(ViewIds.itemLayout).setOnClickListener {
            onItemClick(position, it)
        }


        // Color.parseColor throws for a string it cannot read, such as a hex value without its
        // leading #; null skips to the resource color.
        colorHex?.let {
            val color = Color.parseColor(colorHex)
            view.findViewById<RoundedCornerLayout>(ViewIds.backgroundLayout).setBackgroundColor(color)
        } ?: run {
            val color = ContextCompat.getColor(view.context, R.color.colorPrimary_alpha)
            view.findViewById<RoundedCornerLayout>(ViewIds.backgroundLayout)
                .setBackgroundColor(color)
        }
    }

    private fun onItemClick(position: Int, view: View) {
        onClick(position)
    }
}

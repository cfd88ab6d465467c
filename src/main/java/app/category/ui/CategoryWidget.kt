/*
 * Binds one category card with its title, icon, tap handling, colour and optional header. Taps on
 * the card container report the bound position. The category's colour string, or a default colour
 * when it is absent, fills both the background layout and the card corners.
 */
package app.category.ui

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.ids.ViewIds
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.MenuItemViewHolderFactory
import app.util.formatDensityUrl
import com.ariana.followkade.R
import com.squareup.picasso.Picasso
import ir.solteren.followkade.category.entity.CatsItem
import ir.solteren.followkade.util.RoundedCornerLayout

class CategoryWidget(
    private val category: CatsItem,
    private var onClick: (position: Int) -> Unit
) : MenuItemViewHolderFactory() {

    private fun dispatchClick(position: Int, view: View) {
        onClick.invoke(position)
    }

    override fun getLayoutId(): Int = R.layout.view_category_linear_widget

    override fun bind(viewHolder: MenuItemViewHolder, position: Int) {
        // fullTitle takes priority, and title is used only when fullTitle is null.
        viewHolder.rootView.findViewById<AppCompatTextView>(ViewIds.categoryTitle).text =
            category.fullTitle ?: category.title
        Picasso.get()
            .load(
                viewHolder.rootView.findViewById<AppCompatImageView>(ViewIds.icon).formatDensityUrl(category.icon)
            )
            .into(viewHolder.rootView.findViewById<AppCompatImageView>(ViewIds.icon))
        val clickView = viewHolder.rootView.findViewById<RoundedCornerLayout>(ViewIds.categoryCard)
        clickView.setOnClickListener { dispatchClick(position, it) }
        // Color.parseColor accepts strings such as "#FF5722" and throws IllegalArgumentException
        // for an unknown format, so any non-null color must be a valid colour string.
        category.color?.let {
            viewHolder.rootView.findViewById<RoundedCornerLayout>(ViewIds.categoryBackground)
                .setBackgroundColor(Color.parseColor(it))
            clickView.setCornerColor(Color.parseColor(it), true)
        } ?: run {
            viewHolder.rootView.findViewById<RoundedCornerLayout>(ViewIds.categoryBackground).setBackgroundColor(
                ContextCompat.getColor(viewHolder.rootView.context, R.color.colorPrimary_alpha)
            )
            clickView.setCornerColor(
                ContextCompat.getColor(viewHolder.rootView.context, R.color.colorPrimary_alpha),
                true
            )
        }
        val headerView = viewHolder.rootView.findViewById<AppCompatTextView>(ViewIds.header)
        // A null hasHeader hides the header, just as false does.
        headerView.visibility = if (category.hasHeader == true) View.VISIBLE else View.GONE
        // A null headerText is set as an empty string, so text from an earlier bind never stays on
        // the view.
        headerView.text = category.headerText ?: ""
    }

    /**
     * Each card takes one span column.
     */
    override fun getSpanSize(absolutePosition: Int, spanCount: Int) = 1
}

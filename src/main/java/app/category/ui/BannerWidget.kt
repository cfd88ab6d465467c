/*
 * Shows one banner image, loaded by Picasso, and forwards taps on the image with the bound
 * position. The widget claims three span columns, so a grid with three spans gives it a full row.
 */
package app.category.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ids.ViewIds
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.MenuItemViewHolderFactory
import com.ariana.followkade.R
import com.squareup.picasso.Picasso
import ir.solteren.followkade.category.entity.Banner

class BannerWidget(
    private val banner: Banner,
    private var onClick: (position: Int) -> Unit
) : MenuItemViewHolderFactory() {

    private fun dispatchClick(position: Int, view: View) {
        onClick.invoke(position)
    }
    override fun getLayoutId(): Int = R.layout.view_banner_widget

    override fun bind(vh: MenuItemViewHolder, position: Int) {
        // Picasso loads banner.image asynchronously into the image view, and the click listener is
        // attached to that same view.
        Picasso.get().load(banner.image).into(vh.rootView.findViewById<AppCompatImageView>(ViewIds.bannerImage))
        vh.rootView.findViewById<AppCompatImageView>(ViewIds.bannerImage).setOnClickListener { dispatchClick(position, it) }
    }

    /**
     * Always 3, whatever the position or spanCount.
     */
    override fun getSpanSize(absolutePosition: Int, spanCount: Int) = 3
}

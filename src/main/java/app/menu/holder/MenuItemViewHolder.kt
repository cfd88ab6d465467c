/*
 * Wraps a menu item's view and exposes it as rootView.
 */
package app.menu.holder

import adapter.BaseViewHolder
import android.view.View

class MenuItemViewHolder(containerView: View) : BaseViewHolder(containerView)
{
    val rootView: View = containerView
}

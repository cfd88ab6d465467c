/*
 * Abstract base factory whose view holders simply wrap the given item view in a
 * MenuItemViewHolder.
 */
package app.menu.holder

import adapter.ViewHolderFactory
import android.view.View

abstract class MenuItemViewHolderFactory : ViewHolderFactory<MenuItemViewHolder>()
{
    override fun createViewHolder(itemView: View): MenuItemViewHolder
    {
        return MenuItemViewHolder(itemView)
    }
}

/*
 * Delegates every adapter call to its own list of row widgets: creation asks the first widget with
 * the requested layout for a holder, and binding goes to the widget at the position.
 */
package app.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.MenuItemViewHolderFactory

/**
 * The adapter of every list. Each row widget names its layout, builds its holder and binds it; the
 * type parameter only records what the list shows.
 */
class ItemAdapter<T> : RecyclerView.Adapter<MenuItemViewHolder>() {

    private val items = ArrayList<MenuItemViewHolderFactory>()

    /**
     * Replaces every row and redraws the whole list.
     */
    fun setItems(items: List<MenuItemViewHolderFactory>) {
        // Copying means later changes to the caller's list don't reach the adapter until setItems
        // runs again.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Rows with the same layout share one view type, so their views are recycled among them.
     */
    override fun getItemViewType(position: Int): Int = items[position].getLayoutId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The view type is a layout id, so the holder comes from a widget of that layout.
        return items.first { it.getLayoutId() == viewType }.createViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        // The holder may have been built by another widget with the same layout, so bind must not
        // rely on which widget created it.
        items[position].bind(holder, position)
    }

    override fun getItemCount(): Int = items.size
}

/*
 * Holds one blog row: it shows the item's name and passes clicks, with the item, to the listener.
 */
package app.blog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds

class BlogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById<TextView>(ViewIds.blogTitle)

    fun bind(item: BlogItem, action: OnBlogClickListener) {
        titleView.text = item.name
        itemView.setOnClickListener { handleClick(action, item, it) }
    }

    private fun handleClick(action: OnBlogClickListener, item: BlogItem, view: View?) {
        // The position is read when the click happens rather than at bind time, so it follows
        // later moves in the list.
        action.onItemClick(item, adapterPosition)
    }
}

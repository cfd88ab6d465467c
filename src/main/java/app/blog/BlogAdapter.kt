/*
 * Shows a list of blog entries in a RecyclerView. Each holder gets one inflated row, and each row
 * is bound to its item and to the click listener that every row shares.
 */
package app.blog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ariana.followkade.R

class BlogAdapter(private val items: ArrayList<BlogItem>, private val clickListener: OnBlogClickListener) : RecyclerView.Adapter<BlogViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.blog_item, parent, false)
        return BlogViewHolder(v)
    }

    override fun onBindViewHolder(holder: BlogViewHolder, position: Int) {
        holder.bind(items[position], clickListener)
    }

    /**
     * The row count is read from the list's current size, so it follows any changes to that list.
     */
    override fun getItemCount() = items.size
}

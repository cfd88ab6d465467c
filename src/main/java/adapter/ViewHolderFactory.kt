/*
 * Describes a row typed by its holder, so bind needs no cast; getSpanSize gets the absolute
 * position and the span count, and returning spanCount would make a row fill a whole line.
 */
package adapter

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of a list: it names the layout to inflate, builds the holder for the inflated view and
 * fills that holder.
 */
abstract class ViewHolderFactory<VH : RecyclerView.ViewHolder> {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun createViewHolder(itemView: View): VH

    abstract fun bind(viewHolder: VH, position: Int)

    /**
     * A row takes one span unless it says otherwise.
     */
    open fun getSpanSize(absolutePosition: Int, spanCount: Int): Int = 1
}

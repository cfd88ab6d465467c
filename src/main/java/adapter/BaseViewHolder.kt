package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder of one row's container view.
 */
open class BaseViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)

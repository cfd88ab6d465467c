/*
 * Spaces RecyclerView items by adding half of each spacing to every side of every item, so two
 * neighbouring items together are separated by the full amount.
 */
package app.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(private val verticalSpacing: Int, private val horizontalSpacing: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Integer division drops odd remainders. A vertical spacing of 5 adds 2 on each side,
        // which leaves 4 between rows.
        outRect.top += verticalSpacing / 2
        outRect.right += horizontalSpacing / 2
        outRect.left += horizontalSpacing / 2
        outRect.bottom += verticalSpacing / 2
    }
}

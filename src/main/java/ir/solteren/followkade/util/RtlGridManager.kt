/*
 * Lays out grid items right to left whatever the device locale, because isLayoutRTL always reports
 * true to GridLayoutManager.
 */
package ir.solteren.followkade.util

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

class RtlGridManager(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    GridLayoutManager(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
    override fun isLayoutRTL(): Boolean {
        return true
    }
}

/*
 * Keeps an image view square by letting the normal measure run first and then copying the height
 * into the width.
 */
package ir.solteren.followkade.util

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measured width is dropped, so a view measured 120 wide and 80 high ends up 80 by 80.
        setMeasuredDimension(measuredHeight, measuredHeight)
    }
}

/*
 * Fills a menu item's ConstraintLayout with an icon stacked above a single-line title, and swaps
 * the icon and text color when the item is selected. bind must run first. It casts the item,
 * stores it along with the root and the created views in fields, and ends by applying the
 * unselected look. updateSelection reads those fields, so each instance reflects only the root it
 * last bound.
 */
package app.menu

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ariana.followkade.R
import app.util.DimenUtils

open class ImageTextRenderer : MenuItemRenderer()
{
    private var item: TitledMenuItem? = null
    private var rootLayout: ConstraintLayout? = null

    private var imageView: AppCompatImageView? = null
    private var textView: AppCompatTextView? = null
    private var checked = false

    override fun bind(root: ConstraintLayout, data: MenuItem)
    {
        // Throws ClassCastException for any MenuItem that is not a TitledMenuItem.
        val item = data as TitledMenuItem
        this.item = item
        setupRoot(root)

        // Create and add the views
        val imageViewData = createImageView(root.context)
        root.addView(imageViewData.first, imageViewData.second)

        val textViewData = createTextView(root.context, item)
        root.addView(textViewData.first, textViewData.second)

        // Now set the views
        imageView?.setImageDrawable(ContextCompat.getDrawable(root.context, item.getIconRes()))
        textView?.text = item.getTitle()

        // This applies the unselected icon and color. setupRoot has already stored the root, so
        // updateSelection does not skip this call.
        updateSelection(false)
    }

    private fun createImageView(context: Context): Pair<AppCompatImageView, ConstraintLayout.LayoutParams>
    {
        // Create and configure the view
        val view = AppCompatImageView(context).apply {
            id = 1000
            // The view is kept in a field so updateSelection can swap its icon later.
            this@ImageTextRenderer.imageView = this
        }

        // Create layout parameters and return the pair
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Ids 1000 and 1001 let the two views reference each other, and 0 is
            // ConstraintLayout's parent id. The icon's top and the title's bottom attach to the
            // parent, so the pair forms a vertical chain, centred horizontally by the left and
            // right constraints.
            this.bottomToTop = 1001
            topToTop = 0
            leftToLeft = 0
            rightToRight = 0
        }

        return Pair(view, layoutParams)
    }

    private fun createTextView(context: Context, item: TitledMenuItem): Pair<AppCompatTextView, ConstraintLayout.LayoutParams>
    {
        // Create and configure the view
        val view = AppCompatTextView(context).apply {
            id = 1001
            text = item.getTitle()
            gravity = Gravity.CENTER

            // Sizes are converted to pixels
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12).toFloat())
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            val padding = DimenUtils.dpToPx(context, 2)
            setPadding(padding, 0, padding, 0)

            // The title view is kept in a field so updateSelection can recolor it.
            this@ImageTextRenderer.textView = this
        }

        // Create layout parameters and return the pair
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topToBottom = 1000
            leftToLeft = 0
            rightToRight = 0
            bottomToBottom = 0
        }

        return Pair(view, layoutParams)
    }

    private fun setupRoot(root: ConstraintLayout)
    {
        rootLayout = root
        root.background = ContextCompat.getDrawable(root.context, R.drawable.selector_action_rectangle)
        // This replaces any existing layout params. Weight 1 only takes effect when the root's
        // parent is a LinearLayoutCompat, where roots with equal weight split the space evenly.
        root.layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            weight = 1f
        }
    }

    override fun updateSelection(selected: Boolean)
    {
        // Nothing happens until bind has stored a root, so calls made before bind are ignored.
        rootLayout?.let { root ->

            imageView?.drawable?.mutate()
            if (selected)
            {
                item?.let {

                    // setImageResource loads a new drawable for the selected icon, replacing the
                    // one currently shown.
                    imageView?.setImageResource(it.getSelectedIconRes())
                }

                textView?.setTextColor(ContextCompat.getColor(root.context, R.color.colorPrimary))
            } else
            {
                item?.let {

                    imageView?.setImageResource(it.getIconRes())
                }

                textView?.setTextColor(ContextCompat.getColor(root.context, R.color.window_level_2))
            }

            checked = selected

        }
    }

    companion object
    {
    }
}

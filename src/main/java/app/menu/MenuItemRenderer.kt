/*
 * Contract for drawing a menu item into a layout and marking it selected.
 */
package app.menu

import androidx.constraintlayout.widget.ConstraintLayout

abstract class MenuItemRenderer
{

    abstract fun bind(root: ConstraintLayout, data: MenuItem)

    abstract fun updateSelection(selected: Boolean)


}

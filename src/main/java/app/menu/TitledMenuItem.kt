/*
 * A checkable menu item carrying an icon, a selected-state icon and a title.
 */
package app.menu

/**
 * The default renderer expression runs on each construction, so every item gets its own
 * ImageTextRenderer and its own view fields.
 */
open class TitledMenuItem(
    id: Int,
    private val iconRes: Int,
    private val selectedIconRes: Int,
    private val title: String,
    checkable: Boolean = true,
    renderer: MenuItemRenderer = ImageTextRenderer()
) : MenuItem(id, renderer, checkable)
{

    open fun getIconRes(): Int
    {
        return iconRes
    }

    open fun getSelectedIconRes(): Int
    {
        return selectedIconRes
    }

    open fun getTitle(): String
    {
        return title
    }
}

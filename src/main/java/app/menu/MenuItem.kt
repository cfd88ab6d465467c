/*
 * Base of a menu entry that fixes its id, its MenuItemRenderer and a checkable flag at
 * construction and exposes them through getters.
 */
package app.menu

abstract class MenuItem(
    private val id: Int,
    private val renderer: MenuItemRenderer,
    private val checkable: Boolean
)
{
    /**
     * Open so subclasses can decide checkability instead of using the constructor flag.
     */
    open fun isCheckable(): Boolean
    {
        return checkable
    }

    fun getId(): Int
    {
        return id
    }

    fun getRenderer(): MenuItemRenderer
    {
        return renderer
    }
}

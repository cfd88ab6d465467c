/*
 * Records tab ids in the order they are added, as a serializable list that can be counted and
 * cleared.
 */
package app.menu

import java.io.Serializable

class TabHistory : Serializable
{
    private val items: ArrayList<Int> = ArrayList()

    fun clear()
    {
        items.clear()
    }

    fun size(): Int
    {
        return items.size
    }

    fun add(tabId: Int)
    {
        items.add(tabId)
    }
}

/*
 * Checks the toArray helpers against collections whose size misreports their contents. The copy's
 * length follows what the iterator yields. A supplied array is reused when it is large enough, as
 * in java.util.Collection.toArray.
 */
package app.quadetec

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionToArrayTest {

    /** A collection whose size says [claimed] while it holds [items]. */
    private fun sized(claimed: Int, vararg items: String) = object : AbstractCollection<String>() {
        override val size = claimed
        override fun iterator() = items.iterator()
    }

    @Test
    fun theCopyGrowsOrShrinksToWhatTheIteratorGives() {
        // The size says 1 but there are five items, so the copy grows to 5.
        assertArrayEquals(arrayOf("a", "b", "c", "d", "e"), toArray(sized(1, "a", "b", "c", "d", "e")))
        assertArrayEquals(arrayOf("a", "b"), toArray(sized(5, "a", "b")))
        assertEquals(0, toArray(sized(2)).size)
        assertEquals(0, toArray(emptyList<String>()).size)
    }

    @Test
    fun aGivenArrayIsFilledAndNulledAfterTheLastElement() {
        val room = arrayOf<Any?>("z", "z", "z", "z")
        assertSame(room, toArray(listOf("a", "b"), room))
        // The slot right after the last element is set to null, and slots beyond it keep "z".
        assertArrayEquals(arrayOf("a", "b", null, "z"), room)

        val empty = arrayOf<Any?>("z", "z")
        assertSame(empty, toArray(emptyList<String>(), empty))
        assertArrayEquals(arrayOf(null, "z"), empty)

        // The array's runtime component type is String even though it is typed Array<Any?>. It is
        // too small for three items, so it is replaced by a new String array.
        val small = arrayOf<String?>("z") as Array<Any?>
        val grown = toArray(sized(2, "a", "b", "c"), small)
        assertArrayEquals(arrayOf("a", "b", "c"), grown)
        assertEquals(String::class.java, grown.javaClass.componentType)
    }
}

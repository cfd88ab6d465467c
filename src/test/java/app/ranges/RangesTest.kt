/*
 * Pins down the equality, hashing, stepping, emptiness and iteration rules of IntRange and
 * IntProgression, plus downTo and the coerce helpers.
 */
package app.ranges

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class RangesTest {

    @Test
    fun rangesAreEqualByEndsAndAllEmptyOnesAreOne() {
        // Both ranges are empty (first > last), so they are equal despite different ends, and an
        // empty range hashes to -1.
        assertEquals(IntRange(1, 0), IntRange(5, 2))
        assertEquals(-1, IntRange(5, 2).hashCode())
        assertEquals(IntRange(1, 3), IntRange(1, 3))
        assertEquals(IntRange(1, 3).hashCode(), IntRange(1, 3).hashCode())
        assertNotEquals(IntRange(1, 3), IntRange(1, 4))
        // An IntRange never equals a plain IntProgression, even with the same first, last and
        // step.
        assertNotEquals(IntRange(1, 3), IntProgression(1, 3, 1))
        assertFalse(IntRange(2, 2).isEmpty())
        assertTrue(IntRange(3, 2).isEmpty())
    }

    @Test
    fun progressionStepsToItsLastAndNoFurther() {
        // last is the largest first + k * step that is not above 10: the steps give 1, 5, 9, and
        // 13 would pass 10.
        assertEquals(9, IntProgression(1, 10, 4).last)
        assertEquals(listOf(1, 5, 9), IntProgression(1, 10, 4).toList())
        assertEquals(listOf(10, 6, 2), IntProgression(10, 1, -4).toList())
        assertEquals(listOf(5), IntProgression(5, 5, 3).toList())
        // Stepping stops at Int.MAX_VALUE instead of wrapping past it.
        assertEquals(listOf(Int.MAX_VALUE - 2, Int.MAX_VALUE), IntProgression(Int.MAX_VALUE - 2, Int.MAX_VALUE, 2).toList())
        // Emptiness depends on the step's sign: from 3 to 1 is empty when stepping up but not when
        // stepping down.
        assertTrue(IntProgression(3, 1, 1).isEmpty())
        assertFalse(IntProgression(3, 1, -1).isEmpty())
        // A step of 0 is refused.
        assertThrows(IllegalArgumentException::class.java) { IntProgression(1, 2, 0) }
    }

    @Test
    fun iteratorThrowsPastTheEnd() {
        val empty = IntProgression(3, 1, 1).iterator()
        assertFalse(empty.hasNext())
        assertThrows(NoSuchElementException::class.java) { empty.nextInt() }
        val one = IntRange(4, 4).iterator()
        assertEquals(4, one.nextInt())
        assertFalse(one.hasNext())
        assertThrows(NoSuchElementException::class.java) { one.nextInt() }
    }

    @Test
    fun downToAndCoercion() {
        assertEquals(listOf(5, 4, 3, 2), 5.downTo(2).toList())
        // downTo with a start below the end gives an empty progression.
        assertEquals(emptyList<Int>(), 2.downTo(5).toList())
        assertEquals(listOf(5, 7, 5), listOf(3, 7, 5).map { it.coerceAtLeast(5) })
        assertEquals(listOf(3, 5, 5), listOf(3, 7, 5).map { it.coerceAtMost(5) })
    }
}

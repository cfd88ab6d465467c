/*
 * Checks lazy's retry and caching rules, Version's packing, ordering and range checks, and the
 * pairing done by resourceOf.
 */
package app.util2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class Util2Test {

    @Test
    fun lazyRunsItsInitializerOnceAndRetriesAfterAThrow() {
        var runs = 0
        val value = lazy { if (++runs == 1) throw IllegalStateException() else "v$runs" }
        // The first run throws and nothing is stored, so the next read runs the initializer again.
        assertThrows(IllegalStateException::class.java) { value.value }
        assertFalse(value.isInitialized())
        assertEquals("v2", value.value)
        assertEquals("v2", value.value)
        assertTrue(value.isInitialized())
        assertEquals(2, runs)

        var nullRuns = 0
        // A null result is stored like any other value, so the second read does not rerun the
        // initializer.
        val none = lazy { nullRuns++; null }
        assertNull(none.value)
        assertNull(none.value)
        assertEquals(1, nullRuns)
    }

    @Test
    fun versionPacksOrdersAndChecksItsParts() {
        // The hash is the parts packed a byte each: 1 * 65536 + 6 * 256 + 21 = 67093.
        assertEquals(67093, Version.DEFAULT.hashCode())
        assertEquals(Version(1, 6, 21), Version.DEFAULT)
        assertTrue(Version(1, 6, 21) < Version(1, 7, 0))
        // Packed, 2.0.0 is 131072 and 1.255.255 is 131071, so the major part decides first.
        assertTrue(Version(2, 0, 0) > Version(1, 255, 255))
        assertTrue(Version(0, 0, 1) > Version(0, 0, 0))
        assertEquals("255.0.7", Version(255, 0, 7).toString())
        // Each part must lie in 0 to 255; 256 or a negative part is refused.
        for (parts in listOf(intArrayOf(256, 0, 0), intArrayOf(0, 256, 0), intArrayOf(0, 0, 256), intArrayOf(0, -1, 0))) {
            assertThrows(IllegalArgumentException::class.java) { Version(parts[0], parts[1], parts[2]) }
        }
    }

    @Test
    fun resourceOfPairsItsValues() {
        val pair = resourceOf(1, "a")
        assertEquals(Resource(1, "a"), pair)
        // It prints like a Kotlin Pair: in parentheses, with a comma between the values.
        assertEquals("(1, a)", pair.toString())
    }
}

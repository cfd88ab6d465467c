/*
 * Checks reading of JVM system properties: a missing one reads as null. A boolean one is true only
 * for "true" in any letter case, and falls back to the default when it is unset.
 */
package app.system

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SystemPropertiesTest {

    private val name = "app.system.test.flag"

    /**
     * System properties are global to the JVM, so the flag is cleared after each test.
     */
    @After
    fun clear() {
        System.clearProperty(name)
    }

    @Test
    fun aPropertyIsReadOrNull() {
        assertNull(SystemProperties.getSystemProperty(name))
        System.setProperty(name, "x")
        assertEquals("x", SystemProperties.getSystemProperty(name))
    }

    @Test
    fun onlyTrueInAnyCaseIsTrueAndAnAbsentOneGivesTheDefault() {
        assertEquals(true, BooleanProperties.getBooleanProperty(name, true))
        assertEquals(false, BooleanProperties.getBooleanProperty(name, false))
        // With a default of true, a present "yes", "1" or "" still gives false; the default
        // applies only when the property is absent.
        for ((text, value) in listOf("TrUe" to true, "yes" to false, "1" to false, "" to false)) {
            System.setProperty(name, text)
            assertEquals(text, value, BooleanProperties.getBooleanProperty(name, true))
        }
    }
}

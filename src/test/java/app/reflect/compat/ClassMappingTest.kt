/*
 * Checks that javaObjectType, imported here as boxed, maps each Kotlin primitive class and
 * Void.TYPE to its java.lang wrapper, and leaves other classes such as String or Integer as they
 * are.
 */
package app.reflect.compat

import org.junit.Assert.assertEquals
import org.junit.Test
import app.reflect.compat.javaObjectType as boxed

class ClassMappingTest {

    @Test
    fun primitivesTurnIntoTheirWrappersAndOtherClassesStay() {
        val expected = mapOf(
            Int::class to java.lang.Integer::class.java, Long::class to java.lang.Long::class.java,
            Short::class to java.lang.Short::class.java, Byte::class to java.lang.Byte::class.java,
            Char::class to java.lang.Character::class.java, Boolean::class to java.lang.Boolean::class.java,
            Float::class to java.lang.Float::class.java, Double::class to java.lang.Double::class.java,
            Void.TYPE.kotlin to Void::class.java,
            String::class to String::class.java, java.lang.Integer::class to java.lang.Integer::class.java
        )
        // The class's own name is the failure message, so a wrong mapping names itself.
        for ((kClass, wrapper) in expected) assertEquals(kClass.toString(), wrapper, kClass.boxed)
    }
}

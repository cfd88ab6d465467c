/*
 * A classifier that wraps a Java class without Kotlin reflection support.
 */
package app.quadetec

/**
 * Wraps a Java [Class]; equality and hash code follow the wrapped class.
 */
internal class ClassReference(override val jClass: Class<*>, private val moduleName: String) : ClassContainer {
    override fun equals(other: Any?): Boolean =
            other is ClassReference && jClass == other.jClass
    override fun hashCode(): Int = jClass.hashCode()
    /**
     * The suffix marks this object as a plain wrapper, so its text differs from the wrapped
     * class's own string.
     */
    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}

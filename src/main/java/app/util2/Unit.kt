/*
 * Singleton whose text form matches the standard library's Unit.
 */
package app.util2

object Unit {
    override fun toString() = "kotlin.Unit"
}

/*
 * Shorthand that wraps two values in a Resource, in the given order.
 */
package app.util2

fun <A, B> resourceOf(first: A, second: B) = Resource(first, second)

/*
 * A serializable pair of two values, printed as "(first, second)".
 */
package app.util2

import java.io.Serializable

data class Resource<out A, out B>(
    val first: A,
    val second: B
) : Serializable {

    override fun toString(): String = "($first, $second)"
}

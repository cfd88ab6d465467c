/*
 * Int clamping helpers and a descending progression builder.
 */
package app.ranges

fun Int.coerceAtLeast(minimumValue: Int): Int {
    // 5.coerceAtLeast(8) gives 8, while 9.coerceAtLeast(8) stays 9.
    return if (this < minimumValue) minimumValue else this
}

fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}

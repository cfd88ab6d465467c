/*
 * Represents an arithmetic run of ints by normalizing the end, once at construction, to the last
 * value actually reached, so iteration and isEmpty only compare against last. A zero step makes
 * the constructor throw while last is computed.
 */
package app.ranges

/**
 * The ints from first towards last, step apart. last is the final value actually reached, so
 * IntProgression(1, 10, 4) holds 1, 5, 9 and its last is 9, not 10.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {

    val first: Int = start

    val last: Int = lastElement(start, endInclusive, step)

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    /**
     * Empty when first lies beyond last in the step's direction.
     */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    companion object {
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression =
            IntProgression(rangeStart, rangeEnd, step)

        /**
         * The non-negative remainder of a divided by b, for b > 0. For example -7 and 3 give 2.
         */
        private fun floorMod(a: Int, b: Int): Int {
            val r = a % b
            return if (r < 0) r + b else r
        }

        /**
         * (a - b) mod m computed from the remainders of a and b, so a - b never overflows.
         */
        private fun distanceMod(a: Int, b: Int, m: Int): Int =
            floorMod(floorMod(a, m) - floorMod(b, m), m)

        /**
         * The last value reached when stepping from start towards end without passing it. When
         * end is not ahead of start the progression is empty and end is returned as is.
         * For example (1, 10, 4) gives 9 and (10, 1, -4) gives 2.
         */
        private fun lastElement(start: Int, end: Int, step: Int): Int = when {
            // For (1, 10, 4), distanceMod gives (2 - 1) mod 4 = 1 and last is 10 - 1 = 9; (5, 5,
            // 1) gives 5 and is not empty, while (6, 5, 1) gives 5 and is empty.
            step > 0 -> if (start >= end) end else end - distanceMod(end, start, step)
            // For (10, 1, -4), distanceMod(10, 1, 4) is (2 - 1) mod 4 = 1, so last is 1 + 1 = 2.
            step < 0 -> if (start <= end) end else end + distanceMod(start, end, -step)
            else -> throw IllegalArgumentException("Step is zero.")
        }
    }
}

/*
 * Walks from first toward last by step, yielding last itself before it stops.
 */
package app.ranges

import java.util.NoSuchElementException

internal class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val end = last

    private var hasMore: Boolean =
        if (step > 0) first <= last else first >= last

    private var next = if (hasMore) first else end

    override fun hasNext(): Boolean = hasMore

    override fun nextInt(): Int {
        val value = next
        // Stops only on exact equality with last, so last must be first plus whole steps; for 1,
        // 3, step 1 it yields 1, 2, 3, then throws.
        if (value == end) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        }
        else {
            next += step
        }
        return value
    }
}

/*
 * Closed Int range with step 1 whose equality treats every empty range alike.
 */
package app.ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    /**
     * Any two empty ranges are equal, so 5..2 equals 1..0; hashCode returns -1 for every empty
     * range to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * first + last

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object {
        private val EMPTY = IntRange(1, 0)
    }
}

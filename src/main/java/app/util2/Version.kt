/*
 * Compares and orders three-part versions by packing each one into a single integer, one byte per
 * part. Equality and hashing use that same packed code.
 */
package app.util2

class Version(private val major: Int, private val minor: Int, private val patch: Int) : Comparable<Version> {

    companion object {
        @JvmField
        val DEFAULT = Version(1, 6, 21)
    }

    private val code = toCode(major, minor, patch)

    private fun toCode(major: Int, minor: Int, patch: Int): Int {
        if (major < 0 || minor < 0 || patch < 0 ||
            major > 255 || minor > 255 || patch > 255) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }

        // Example: 1.6.21 packs to 65536 + 1536 + 21 = 67093.
        return major.shl(16) + minor.shl(8) + patch
    }

    override fun compareTo(other: Version): Int {
        // Codes lie between 0 and 16777215, so this subtraction cannot overflow and its sign gives
        // the order.
        return code - other.code
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false

        return this.code == other.code
    }

    override fun hashCode(): Int {
        return code
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }
}

/*
 * String extensions that swap ASCII digits for Extended Arabic-Indic digits and test the whole
 * string against phone-number shapes.
 */
package app.util

fun CharSequence.toPersianDigits(): String {
    // Each char maps to exactly one char, so length is the exact capacity. Other chars, including
    // digits in other scripts, pass through unchanged, so "A12" becomes A followed by U+06F1
    // U+06F2.
    val persianDigits = StringBuilder(length)
    for (i in 0 until length) {
        when (val c = this[i]) {
            '0' -> persianDigits.append('\u06f0')
            '1' -> persianDigits.append('\u06f1')
            '2' -> persianDigits.append('\u06f2')
            '3' -> persianDigits.append('\u06f3')
            '4' -> persianDigits.append('\u06f4')
            '5' -> persianDigits.append('\u06f5')
            '6' -> persianDigits.append('\u06f6')
            '7' -> persianDigits.append('\u06f7')
            '8' -> persianDigits.append('\u06f8')
            '9' -> persianDigits.append('\u06f9')
            else -> persianDigits.append(c)
        }
    }
    return persianDigits.toString()
}

/**
 * matches needs a full match: 09 plus nine digits (11 chars), 9 plus nine digits (10 chars), or
 * 989 plus nine digits (12 chars). Spaces, dashes or a leading + fail.
 */
fun String.isIranMobileNumber(): Boolean {
    return this.matches("09\\d{9}".toRegex()) ||
            this.matches("9\\d{9}".toRegex()) ||
            this.matches("989\\d{9}".toRegex())
}

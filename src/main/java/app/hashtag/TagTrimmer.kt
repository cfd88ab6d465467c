/*
 * Cuts a tag list to fit a character budget, where each tag costs its length plus two and maxChars
 * counts characters already used. trimTags budgets 100 characters, and limitTags budgets 2200 with
 * at most 30 minus tagRestriction tags. Both methods overwrite maxChars and tags, so a second call
 * on the same instance starts from the first call's results.
 */
package app.hashtag

class TagTrimmer(
    private var maxChars: Int,
    private var tags: ArrayList<String>
) {

    fun trimTags(): ArrayList<String> {
        // Example: maxChars 90 gives a limit of 10. The tags "abc" and "defg" cost 5 and then 11
        // in total, so only "abc" is kept.
        maxChars = 100 - maxChars

        val tagLengthList: ArrayList<Int> = arrayListOf()

        val breakIndex = tagLengthList.run {
            countFitting(
                list = tags,
                prefixSums = this,
                limit = maxChars
            )
        }

        tags = ArrayList(tags.take(breakIndex))

        return tags
    }

    fun limitTags(tagRestriction: Int): ArrayList<String> {
        maxChars = 2200 - maxChars
        if (tags.size > 30 - tagRestriction) {
            tags = ArrayList(tags.take(30 - tagRestriction))
        }

        val tagLengthList: ArrayList<Int> = arrayListOf()

        val breakIndex = tagLengthList.run {
            countFitting(
                list = tags,
                prefixSums = this,
                limit = maxChars
            )
        }

        tags = ArrayList(tags.take(breakIndex))

        return tags
    }

    // Counts how many leading tags fit within the limit, each one taking its length plus 2.
    private fun countFitting(
        list: ArrayList<String>,
        prefixSums: ArrayList<Int>,
        limit: Int
    ): Int {
        if (list.isEmpty() || list[0].length + 2 > limit) {
            return 0
        }

        prefixSums += list[0].length + 2

        var breakIndex: Int = list.size

        for (i in 1 until list.size) {
            // prefixSums[i] is the total cost of tags 0 through i. The first index whose total
            // exceeds the limit equals the number of tags that fit.
            prefixSums += prefixSums[i - 1] + list[i].length + 2

            if (prefixSums[i] > limit) {
                breakIndex = i
                break
            }
        }

        return breakIndex
    }

}

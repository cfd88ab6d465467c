/*
 * Checks TagTrimmer's two caps, with the constructor's first value being the post's length.
 * trimTags fits tags into the characters left out of 100. limitTags fits them into the characters
 * left out of 2200 and also caps their count at 30 less the post's tags.
 */
package app.hashtag

import org.junit.Assert.assertEquals
import org.junit.Test

class TagTrimmerTest {

    private fun tags(vararg t: String) = arrayListOf(*t)

    /** TikTok: 100 characters less the post's, each tag taking its length plus 2. */
    @Test
    fun trimKeepsTheTagsThatFitTheRoomLeftOutOf100() {
        // "abc" takes 5, "de" 4, "f" 3: running totals 5, 9, 12.
        assertEquals(tags("abc", "de"), TagTrimmer(91, tags("abc", "de", "f")).trimTags())
        // With 92 the room is 8: "abc" uses 5, and adding "de" would bring it to 9.
        assertEquals(tags("abc"), TagTrimmer(92, tags("abc", "de", "f")).trimTags())
        // A room of 4 is less than the 5 that "abc" needs, so nothing fits.
        assertEquals(tags(), TagTrimmer(96, tags("abc", "de")).trimTags())
        assertEquals(tags("abc", "de", "f"), TagTrimmer(88, tags("abc", "de", "f")).trimTags())
        // A post longer than 100 leaves negative room.
        assertEquals(tags(), TagTrimmer(150, tags("a")).trimTags())
        assertEquals(tags(), TagTrimmer(0, tags()).trimTags())
    }

    /** Instagram: 2200 characters less the post's, and 30 tags less the post's own. */
    @Test
    fun limitKeepsTheTagsThatFitBothCaps() {
        val many = ArrayList((1..40).map { "t$it" })
        // 30 - 5 = 25 tags; the names are short, so only the count binds.
        assertEquals(many.take(25), TagTrimmer(0, ArrayList(many)).limitTags(5))
        assertEquals(many.take(30), TagTrimmer(0, ArrayList(many)).limitTags(0))
        // 2200 - 2191 = 9 characters, which "abc" (5) and "de" (4) fill exactly.
        assertEquals(tags("abc", "de"), TagTrimmer(2191, tags("abc", "de", "f")).limitTags(0))
        // 30 - 29 leaves room for one tag.
        assertEquals(tags("abc"), TagTrimmer(2191, tags("abc", "de", "f")).limitTags(29))
        assertEquals(tags(), TagTrimmer(0, tags("abc")).limitTags(30))
    }
}

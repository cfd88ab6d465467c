/*
 * Checks that the blog screen lists 90 hashtag sets in a two-column grid, in an order that changes
 * from one launch to the next. It then taps a set and checks that the started BlogPage shows its
 * name and tags. The intent is captured from the shadow and passed to a new BlogPage, so the page
 * gets the extras that the tap put in.
 */
package ir.solteren.followkade.hashtag.pro.blog

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ariana.followkade.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlogActivityTest {

    @Test
    fun gridOfShuffledSetsOpensTheTappedSet() {
        val blog = Robolectric.buildActivity(BlogActivity::class.java).setup().get()
        val grid = blog.findViewById<RecyclerView>(R.id.blogRecyclerView)
        assertEquals(90, grid.adapter!!.itemCount)
        // Having all names distinct makes the 90 rows 90 different sets, not repeats.
        assertEquals(90, blog.blogList.map { it.name }.toSet().size)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        val again = Robolectric.buildActivity(BlogActivity::class.java).setup().get()
        // A second launch gives a different name order, which shows the list is shuffled on each
        // start.
        assertNotEquals(blog.blogList.map { it.name }, again.blogList.map { it.name })

        val row = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(blog.blogList[1].name, row.findViewById<TextView>(R.id.blogTitle).text)
        row.performClick()

        val intent = shadowOf(blog).nextStartedActivity
        val page = Robolectric.buildActivity(BlogPage::class.java, intent).setup().get()
        val set = blog.blogList[1]
        assertEquals(set.name, page.findViewById<TextView>(R.id.blogPageTitle).text)
        assertArrayEquals(set.tiktokTags, intent.getStringArrayExtra("BLOG_LIST_OF_TAGS_TIKTOK"))
        // Tags are shown as one string with a leading hash, joined by spaces, so ["a","b"] reads
        // "#a #b".
        assertEquals(set.tiktokTags.joinToString(" ") { "#$it" },
            page.findViewById<TextView>(R.id.blogPageTiktokTags).text.toString())
        assertEquals(set.instagramTags.joinToString(" ") { "#$it" },
            page.findViewById<TextView>(R.id.blogPageInstagramTags).text.toString())
    }
}

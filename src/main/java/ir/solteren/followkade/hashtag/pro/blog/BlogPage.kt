/*
 * Fills three text views once in onCreate from the launching intent: the name as plain text and
 * each tag array as hashtags.
 */
package ir.solteren.followkade.hashtag.pro.blog

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.ids.ViewIds
import com.ariana.followkade.R

/**
 * Shows one blog entry from the extras BlogActivity puts on the intent: its name and its TikTok
 * and Instagram tags.
 */
class BlogPage : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, or the lookups below find no views.
        setContentView(R.layout.activity_blog_page)

        // getStringExtra gives null for a missing name, which the text view shows as empty.
        findViewById<AppCompatTextView>(ViewIds.blogPageTitle).text =
            intent.getStringExtra("BLOG_NAME")
        // Each array is read under its own key, so a missing one leaves only its own view empty.
        findViewById<AppCompatTextView>(ViewIds.blogPageTiktokTags).text =
            formatTags(intent.getStringArrayExtra("BLOG_LIST_OF_TAGS_TIKTOK"))
        findViewById<AppCompatTextView>(ViewIds.blogPageInstagramTags).text =
            formatTags(intent.getStringArrayExtra("BLOG_LIST_OF_TAGS_INSTAGRAM"))
    }

    /**
     * Tags are shown as hashtags joined by spaces, for example ["love", "fun"] gives "#love #fun".
     * A missing extra shows as empty text.
     */
    private fun formatTags(tags: Array<String>?): String =
        tags?.joinToString(" ") { "#$it" } ?: ""
}

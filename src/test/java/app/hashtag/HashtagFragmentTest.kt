/*
 * Drives the hashtag generator inside a real PostActivity under Robolectric. Each test fills the
 * form through submit, which sets the tag field, the two post switches and the post text and then
 * clicks submit. generate then waits for the result view that the background run reveals. The
 * chips in chipGroup and the text in resultWithHashTags are read back and checked against each
 * other, so hashtags() is the expected result whenever no post is shown. Rotation is simulated
 * with controller.recreate, and afterwards every helper reads the new fragment's view.
 */
package app.hashtag

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.ariana.followkade.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ir.solteren.followkade.hashtag.pro.post.PostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import testing.AppTest

/** The hashtag generator as PostActivity hosts it, over the shipped tag database. */
@RunWith(RobolectricTestRunner::class)
class HashtagFragmentTest {

    /**
     * JUnit makes a new test-class instance for each test, so every test starts from a freshly
     * created, started and resumed activity.
     */
    private val controller: ActivityController<PostActivity> =
        Robolectric.buildActivity(PostActivity::class.java).setup()
    /**
     * This is a getter, not a stored value, so after recreate it finds the new fragment; single()
     * fails the test unless the activity holds exactly one fragment.
     */
    private val root get() = controller.get().supportFragmentManager.fragments.single().requireView()
    private fun text(id: Int) = root.findViewById<TextView>(id)
    private fun string(id: Int) = controller.get().getString(id)
    private fun chips(): List<String> = root.findViewById<ChipGroup>(R.id.chipGroup)
        .let { g -> (0 until g.childCount).map { (g.getChildAt(it) as Chip).text.toString() } }
    /**
     * This is the result line the screen should show for the current chips; for example, chips
     * cats and cat give "#cats #cat".
     */
    private fun hashtags() = chips().joinToString(" ") { "#$it" }

    /**
     * A null post turns both post switches off and clears the post field; any non-null post, even
     * an empty one, turns them on so the post is validated.
     */
    private fun submit(tags: String, post: String? = null) {
        text(R.id.editTextPostLength).text = tags
        root.findViewById<SwitchCompat>(R.id.post_length).isChecked = post != null
        root.findViewById<SwitchCompat>(R.id.post_display).isChecked = post != null
        text(R.id.editTextPost).text = post ?: ""
        root.findViewById<View>(R.id.submit_button).performClick()
    }

    private fun generate(tags: String, post: String? = null) {
        submit(tags, post)
        // Generation finishes off the main thread, so the looper is idled until the result view is
        // shown instead of being checked right after the click.
        AppTest.idleUntil { text(R.id.resultWithHashTags).isShown }
    }

    @Test
    fun suggestsTagsThenCopiesAndRemovesThem() {
        generate("cat #dog")

        val chips = chips()
        assertEquals(listOf("cats", "cat", "catsofinstagram"), chips.take(3))
        assert(chips.indexOf("vacation") > chips.indexOf("catslover")) // substring after prefix hits
        // The leading # on #dog does not stop dog tags from being found, so both words of the
        // input are searched.
        assert("dogsofinstagram" in chips)
        assertEquals(hashtags(), text(R.id.resultWithHashTags).text.toString())

        // Copying puts exactly the result text on the clipboard and confirms it with a toast.
        root.findViewById<View>(R.id.copyToClipboard).performClick()
        val clipboard = controller.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(hashtags(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(string(R.string.result_copied), ShadowToast.getTextOfLatestToast())

        (root.findViewById<ChipGroup>(R.id.chipGroup).getChildAt(0) as Chip).performCloseIconClick()
        // Closing a chip's icon removes only that chip, keeps the rest in order and rewrites the
        // result to match.
        assertEquals(chips.drop(1), chips())
        assertEquals(hashtags(), text(R.id.resultWithHashTags).text.toString())
        // Removing the last chip hides the result view and shows the all-removed toast instead of
        // an empty line.
        while (chips().isNotEmpty()) {
            (root.findViewById<ChipGroup>(R.id.chipGroup).getChildAt(0) as Chip).performCloseIconClick()
        }
        assertEquals(string(R.string.all_hashtags_removed), ShadowToast.getTextOfLatestToast())
        assertFalse(text(R.id.resultWithHashTags).isShown)
    }

    @Test
    fun leavesOutThePostsTagsAndKeeps30InAll() {
        // The post "hi #instagood" already uses one tag, so only 30 - 1 = 29 chips are offered,
        // and the post's own tag is not suggested again.
        generate("insta", "hi #instagood")

        assertEquals(29, chips().size)
        assertFalse("instagood" in chips())
        // With the post shown, the result is the post, then a newline, then the hashtags.
        assertEquals("hi #instagood\n" + hashtags(), text(R.id.resultWithHashTags).text.toString())
    }

    @Test
    fun refusesWrongInputs() {
        // Every case here fails before any generation starts, and the error lands on the field at
        // fault.
        submit("")
        assertEquals(string(R.string.field_required), text(R.id.editTextPostLength).error)
        submit("cat", "")
        assertEquals(string(R.string.field_required), text(R.id.editTextPost).error)
        // A post of exactly 2200 characters already counts as too long.
        submit("cat", "a".repeat(2200))
        assertEquals(string(R.string.post_too_long), text(R.id.editTextPost).error)
        // 31 tags in the post give the error with the count and the cap appended. Exactly 30 leave
        // no room, which gives a toast instead of a field error, and no result.
        submit("cat", (1..31).joinToString(" ") { "#t$it" })
        assertEquals(string(R.string.too_much_hashtags) + "(31 > 30)", text(R.id.editTextPost).error)
        submit("cat", (1..30).joinToString(" ") { "#t$it" })
        assertEquals(string(R.string.have_30_of_30), ShadowToast.getTextOfLatestToast())
        assertFalse(text(R.id.resultWithHashTags).isShown)

        // A word with no matches passes validation, so the toast only comes once the background
        // run ends.
        submit("qqzzx")
        AppTest.idleUntil { ShadowToast.getTextOfLatestToast() == string(R.string.no_hashtags_found) }
        assertFalse(text(R.id.resultWithHashTags).isShown)
    }

    @Test
    fun keepsResultAndChipsOnRotation() {
        generate("dog")
        val result = text(R.id.resultWithHashTags).text.toString()
        val chips = chips()

        // After recreate, the restored screen must show the same result and chips, and its chips
        // must still update the result when closed.
        controller.recreate()

        assert(text(R.id.resultWithHashTags).isShown)
        assertEquals(result, text(R.id.resultWithHashTags).text.toString())
        assertEquals(chips, chips())
        (root.findViewById<ChipGroup>(R.id.chipGroup).getChildAt(0) as Chip).performCloseIconClick()
        assertEquals(hashtags(), text(R.id.resultWithHashTags).text.toString())
    }

    @Test
    fun aRunWhoseScreenIsGoneByRotationEndsQuietly() {
        val runs = ArrayList<Runnable>()
        // Runnables handed to the AsyncTask executor are held instead of run, so a run can finish
        // after the screen it started from is gone.
        ShadowPausedAsyncTask.overrideExecutor { runs.add(it) }
        submit("dog")
        controller.recreate()

        // The held run completes only now, after its screen was destroyed; the new screen must
        // still show no result, and nothing may throw.
        runs.single().run()
        shadowOf(getMainLooper()).idle()
        assertFalse(text(R.id.resultWithHashTags).isShown)
    }
}

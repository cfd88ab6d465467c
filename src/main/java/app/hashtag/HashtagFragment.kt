/*
 * Builds a set of hashtag suggestions for a post from seed tags the user types and, optionally,
 * the post text. The submit button runs validateInputs, which parses the seed tags and the
 * hashtags already in the post into fields, and then starts GenerateTask, which looks up related
 * tags through DatabaseAccess and trims them with TagTrimmer. Generated state does not go straight
 * to the views: generateTags and updateResult store chips, visibility flags, result text and a
 * toast message in PostPageConfig, and onPostExecute applies them. Chip close icons and the
 * display switch redraw the result through showChips, and onSaveInstanceState with
 * onActivityCreated keeps the result across recreation.
 */
package app.hashtag

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.database.DatabaseAccess
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.ariana.followkade.R
import java.util.TreeMap

class HashtagFragment : Fragment() {
    private lateinit var viewModel: MainViewModel
    /**
     * Becomes true after the first GenerateTask run; until then toggling post_display does not
     * redraw the result.
     */
    private var refreshEnabled = false
    private lateinit var progressDialog: ProgressDialog
    /**
     * Hashtag occurrences found in the post text by validateInputs; for Instagram it is passed to
     * TagTrimmer.limitTags.
     */
    private var hashtagCount = 0
    /**
     * Tag texts currently shown as chips: refilled by generateTags, pruned by close icons, and
     * saved under "CHIPS".
     */
    private var chips: ArrayList<String> = arrayListOf()
    /**
     * Compared against the instagram_id and tiktok_id strings; onCreateView sets Instagram, and
     * validateInputs switches to TikTok when the platform index is 0.
     */
    private var platform = ""
    /**
     * Lowercase tag to flag: false marks a hashtag already in the post text, true a tag added by
     * generateTags in this run. Any key present is skipped as a duplicate.
     */
    private var knownTags: TreeMap<String, Boolean> = TreeMap()
    /**
     * Lowercase seed tags parsed by validateInputs; generateTags searches at most the first 30.
     */
    private var tags: ArrayList<String> = arrayListOf()

    /**
     * Replaces the ChipGroup's children with the chips queued in PostPageConfig by generateTags,
     * then empties the queue so a later call does not add them twice.
     */
    private fun renderChips() {
        view!!.findViewById<ChipGroup>(R.id.chipGroup).removeAllViews()
        for (chip in PostPageConfig.getChips()) {
            view!!.findViewById<ChipGroup>(R.id.chipGroup).addView(chip)
        }
        PostPageConfig.setChips(arrayListOf())
    }

    /**
     * Reads tags, platform, knownTags and hashtagCount, so validateInputs must have run first. It
     * stores its outcome in PostPageConfig (queued chips, result text, toast message) and in the
     * chips field rather than in the views.
     */
    private fun generateTags(view: View) {
        val chipGroup: ChipGroup = view.findViewById(R.id.chipGroup)
        val inflater = LayoutInflater.from(view.context)
        val tagsList: ArrayList<String> = arrayListOf()

        val db: DatabaseAccess = DatabaseAccess.getInstance(view.context)
        // Opened here and closed once the lookup loop ends; no view work happens while it is open.
        db.open()

        PostPageConfig.setTagCounter(0)

        // Only the first 30 seed tags are searched, so a list of 35 is cut to 30.
        if (tags.size > 30) {
            tags = ArrayList(tags.subList(0, 30))
        }
        // Collects new tags in seed order, then database order, stopping at 33. The outer check
        // repeats the inner one so the outer loop stops too. A tag already in the post (false) or
        // already taken (true) is skipped.
        for (tag in tags) {
            val searchTags: ArrayList<String> = ArrayList(db.findTags(tag, platform))
            for (t in searchTags) {
                if (!knownTags.containsKey(t)) {
                    tagsList.add(t)
                    knownTags[t] = true
                }
                if (tagsList.size == 33) break
            }
            if (tagsList.size == 33) break
        }

        db.close()

        // Keeps the entries whose knownTags flag is true, in collection order.
        val tmpTagsList: ArrayList<String> = arrayListOf()
        for (tag in tagsList) {
            if (knownTags.containsKey(tag) && knownTags[tag] == true) {
                tmpTagsList.add(tag)
            }
        }

        // The message is only stored; onPostExecute shows it. chips stays empty because
        // doInBackground cleared it.
        if (tmpTagsList.isEmpty()) {
            PostPageConfig.setToastMessage(getString(R.string.no_hashtags_found))
            return
        }
        val postTextLength: Int = view.findViewById<AppCompatEditText>(R.id.editTextPost).length()
        // With the post_length switch on, the post length is passed so TagTrimmer accounts for the
        // text; otherwise it gets 0.
        val tagTrimmer: TagTrimmer = if (view.findViewById<SwitchCompat>(R.id.post_length).isChecked) {
            TagTrimmer(postTextLength, tmpTagsList)
        } else {
            TagTrimmer(0, tmpTagsList)
        }

        // Instagram gets a limit that takes the post's existing hashtags into account; TikTok uses
        // trimTags. Any other platform value leaves chips as it was cleared.
        when (platform) {
            getString(R.string.instagram_id) -> {
                chips = tagTrimmer.limitTags(hashtagCount)
            }
            getString(R.string.tiktok_id) -> {
                chips = tagTrimmer.trimTags()
            }
        }
        if (chips.isEmpty()) {
            PostPageConfig.setToastMessage(getString(R.string.not_enough_space))
            return
        }

        // The post text is captured once here; close-icon listeners format this snapshot, not what
        // the field holds later.
        val currentPostState: String = view.findViewById<AppCompatEditText>(R.id.editTextPost).text.toString()
        for (tag in chips) {
            // Inflated with no parent and queued in PostPageConfig; renderChips adds it to the
            // ChipGroup later.
            val chip: Chip = inflater.inflate(R.layout.chip_item, null, false) as Chip
            chip.text = tag
            // Removing a chip marks the chips as changed so the next submit regenerates, and
            // redraws the result text straight on the views.
            chip.setOnCloseIconClickListener {
                chipGroup.removeView(chip)
                PostPageConfig.setChipsChanged(true)
                chips.remove(tag)
                showChips(chips, formatPostText(currentPostState))
                if (chips.isEmpty()) {
                    Toast.makeText(view.context, getString(R.string.all_hashtags_removed), Toast.LENGTH_SHORT).show()
                }
            }
            PostPageConfig.addChip(chip)
        }
        // Uses updateResult, not showChips, so the result is recorded for onPostExecute to apply.
        updateResult(chips, formatPostText(currentPostState))
    }

    /**
     * Returns the text that precedes the hashtags: the post text only when both switches are on,
     * otherwise "". A newline is appended when the text ends in a non-whitespace character, so
     * "Hello" gives "Hello\n", "Hello " stays "Hello ", and an empty text stays "".
     */
    private fun formatPostText(text: String): String {
        return if (view!!.findViewById<SwitchCompat>(R.id.post_length).isChecked // Post text and display text enabled
            && view!!.findViewById<SwitchCompat>(R.id.post_display).isChecked
            && text.isNotEmpty()
            && !text[text.length - 1].isWhitespace()
        ) {
            "$text\n"
        }
        else if (view!!.findViewById<SwitchCompat>(R.id.post_length).isChecked // Post text and display text enabled
            && view!!.findViewById<SwitchCompat>(R.id.post_display).isChecked
            && (text.isEmpty() || text[text.length - 1].isWhitespace())
        ) {
            text
        }
        else {
            ""
        }
    }

    /**
     * Uses the focused view's window token, or a new View's when nothing has focus, so there is
     * always a view to pass.
     */
    private fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

        val currentFocusedView = activity.currentFocus
        inputMethodManager.hideSoftInputFromWindow(
            (currentFocusedView ?: View(activity)).windowToken, 0
        )
    }

    /**
     * Returns false after setting an error on the offending field or showing a toast. On success
     * it leaves platform, tags, knownTags and hashtagCount ready for generateTags. Fields written
     * before a failing check keep their new values.
     */
    private fun validateInputs(): Boolean {
        // Only index 0 changes platform here; for any other index it keeps its earlier value,
        // Instagram by default.
        if (PostPageConfig.getPlatformIndex() == 0) platform = getString(R.string.tiktok_id);
        // Tags input
        val tagsInput: AppCompatEditText = view!!.findViewById(R.id.editTextPostLength)
        // The seed tags field is required.
        if (tagsInput.length() == 0) {
            tagsInput.error = getString(R.string.field_required)
            return false

        }

        // Post text length
        val postText: AppCompatEditText = view!!.findViewById(R.id.editTextPost)
        // The post length limits apply only with the post_length switch on: the text must not be
        // empty, Instagram rejects 2199 or more characters, and TikTok rejects 99 or more.
        val length: Int = postText.length()
        if (length < 0) {
            postText.error = getString(R.string.incorrect_length)
            return false

        }
        else if (view!!.findViewById<SwitchCompat>(R.id.post_length).isChecked && length == 0) {
            postText.error = getString(R.string.field_required)
            return false

        }
        else if (platform == getString(R.string.instagram_id) && view!!.findViewById<SwitchCompat>(R.id.post_length).isChecked && length >= 2199) {
            postText.error = getString(R.string.post_too_long)
            return false

        }
        else if (platform == getString(R.string.tiktok_id) && view!!.findViewById<SwitchCompat>(R.id.post_length).isChecked && length >= 99) {
            postText.error = getString(R.string.post_too_long)
            return false

        }

        // Tags
        val tagsString: String = tagsInput.text.toString() + " "

        // Splits the seed tags on whitespace and '#', lowercasing each, and the appended space
        // flushes the last one. For example "Cat #Dog  fun" gives cat, dog and fun.
        var currentTag = StringBuilder()
        tags = arrayListOf()
        for (ch in tagsString) {
            if (Character.isWhitespace(ch) || ch == '#') {
                if (currentTag.toString().isNotEmpty()) {
                    tags.add(currentTag.toString())
                    currentTag = StringBuilder()
                }
            } else {
                currentTag.append(ch.lowercaseChar())
            }
        }

        // Hashtags in post text
        knownTags = TreeMap()
        // Reset on each validation so counts from an earlier submit do not add up.
        hashtagCount = 0
        // The appended space ends a hashtag that runs to the end of the text.
        val hashtagsString: String = postText.text.toString() + " "

        var hashtag = ""
        var countTag = false
        // A hashtag starts at '#' and runs over letters and digits. Any other character ends it,
        // and a '#' starts the next one. For example, "a #Go2 #x_y" yields "go2" and "x", lowercased
        // like the tags input. Repeats count each time but are stored under one key.
        hashTagCounter@ for (ch in hashtagsString) {
            if (countTag || (ch == '#')) {
                if (ch != '#' && (ch.isLetter() || ch.isDigit())) {
                    hashtag += ch
                } else {
                    if (hashtag.isNotEmpty()) {
                        // A false flag makes generateTags skip this tag, so the post's own
                        // hashtags are never suggested again.
                        knownTags[hashtag.lowercase()] = false
                        hashtagCount ++
                        hashtag = ""
                    }
                    countTag = false
                    // A '#' that ends a hashtag also starts the next one, so "#a#b" yields a and
                    // b.
                    if (ch == '#') {
                        countTag = true
                        continue@hashTagCounter
                    }
                }
            }
        }

        // Instagram allows 30 hashtags: more than 30 is an error showing the count, as in "(31 >
        // 30)", and exactly 30 is refused with a toast, since no tag would fit.
        if (platform == getString(R.string.instagram_id) && hashtagCount > 30) {
            postText.error = getString(R.string.too_much_hashtags) + "($hashtagCount > 30)"
            return false
        }
        else if (platform == getString(R.string.instagram_id) && hashtagCount == 30) {
            Toast.makeText(view?.context, getString(R.string.have_30_of_30), Toast.LENGTH_SHORT).show()
            return false
        }

        // Correct inputs
        return true
    }

    /**
     * Redraws the result straight on the views; used by chip close icons and the display switch.
     * With no chips, everything is hidden unless both switches are on and the post has text, in
     * which case the text shows alone. Tags are appended with '#' and single spaces, so "Hi\n"
     * with [a, b] gives "Hi\n#a #b".
     */
    private fun showChips(chips: ArrayList<String>, text: String) {
        var finalText = text
        if (chips.isEmpty()
            && !(
                view!!.findViewById<SwitchCompat>(R.id.post_length).isChecked
                    && (view!!.findViewById<AppCompatEditText>(R.id.editTextPost).text?.isEmpty() != true)
                    && view!!.findViewById<SwitchCompat>(R.id.post_display).isChecked)
        ) {
            view!!.findViewById<Button>(R.id.copyToClipboard).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.resultWithHashTags).visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.resultWithHashTagsLayout).visibility = View.GONE
            view!!.findViewById<ChipGroup>(R.id.chipGroup).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.resultWithHashTags).text = ""
            return
        }

        var first = true
        for (chipText in chips) {
            if (first) {
                first = false
                finalText += "#${chipText}"
            } else {
                finalText += " #${chipText}"
            }
        }

        view!!.findViewById<ChipGroup>(R.id.chipGroup).visibility = View.VISIBLE
        view!!.findViewById<ConstraintLayout>(R.id.resultWithHashTagsLayout).visibility = View.VISIBLE
        view!!.findViewById<Button>(R.id.copyToClipboard).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.resultWithHashTags).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.resultWithHashTags).text = finalText
    }

    /**
     * Builds the same text as showChips, with the same hide rule, but records visibility and text
     * in PostPageConfig for onPostExecute. The two must be changed together to stay consistent.
     */
    private fun updateResult(chips: ArrayList<String>, text: String) {
        var finalText = text
        if (chips.isEmpty()
            && !(
                view!!.findViewById<SwitchCompat>(R.id.post_length).isChecked
                    && (view!!.findViewById<AppCompatEditText>(R.id.editTextPost).text?.isEmpty() != true)
                    && view!!.findViewById<SwitchCompat>(R.id.post_display).isChecked)
        ) {
            PostPageConfig.setCopyButtonVisible(false)
            PostPageConfig.setResultTextVisible(false)
            PostPageConfig.setResultLayoutVisible(false)
            PostPageConfig.setChipGroupVisible(false)
            PostPageConfig.setResultText("")
            return
        }

        var first = true
        for (chipText in chips) {
            if (first) {
                first = false
                finalText += "#${chipText}"
            } else {
                finalText += " #${chipText}"
            }
        }

        PostPageConfig.setChipGroupVisible(true)
        PostPageConfig.setCopyButtonVisible(true)
        PostPageConfig.setResultTextVisible(true)
        PostPageConfig.setResultLayoutVisible(true)
        PostPageConfig.setResultText(finalText)
    }

    /**
     * The chip list is saved only together with a non-empty result text.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val resultWithHashTags: TextView? = view?.findViewById(R.id.resultWithHashTags)
        val text: String = resultWithHashTags?.text.toString()
        if (text.isNotEmpty()) {
            outState.putString("RESULT", text)
            outState.putStringArrayList("CHIPS", chips)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Restores the saved result text and rebuilds the chip views directly in the ChipGroup. It
     * does not go through PostPageConfig or renderChips.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val inflater = LayoutInflater.from(view?.context)
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)

        if (savedInstanceState != null) {
            val text: String? = savedInstanceState.getString("RESULT")
            if (text != null && text.isNotEmpty()) {
                val resultWithHashTags: TextView = view?.findViewById(R.id.resultWithHashTags)!!
                resultWithHashTags.text = text
                resultWithHashTags.visibility = View.VISIBLE

                val copy_button: Button = view?.findViewById(R.id.copyToClipboard)!!
                copy_button.visibility = View.VISIBLE

                val chipsList: ArrayList<String>? = savedInstanceState.getStringArrayList("CHIPS")
                if (chipsList != null) {
                    // Saved tags are copied into chips only when the field is empty, so a fragment
                    // that kept its field does not get duplicates.
                    val assignChips: Boolean = this.chips.isEmpty()

                    for (chipText in chipsList) {
                        if (assignChips) {
                            this.chips.add(chipText)
                        }
                        val chip: Chip = inflater.inflate(R.layout.chip_item, null, false) as Chip
                        chip.text = chipText
                        // Removes the tag from the restored list and from chips, and redraws from
                        // the restored list using the field's current post text.
                        chip.setOnCloseIconClickListener {
                            view!!.findViewById<ChipGroup>(R.id.chipGroup).removeView(chip)
                            PostPageConfig.setChipsChanged(true)
                            chipsList.remove(chipText)
                            this.chips.remove(chipText)
                            showChips(chipsList, formatPostText(view!!.findViewById<AppCompatEditText>(R.id.editTextPost).text.toString()))
                            if (this.chips.isEmpty()) {
                                Toast.makeText(view?.context, getString(R.string.all_hashtags_removed), Toast.LENGTH_SHORT).show()
                            }
                        }
                        view!!.findViewById<ChipGroup>(R.id.chipGroup).addView(chip)
                    }
               }
                view!!.findViewById<ChipGroup>(R.id.chipGroup).visibility = View.VISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.resultWithHashTagsLayout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Resets the cached inputs in PostPageConfig so a null tags text forces the first submit to
     * regenerate.
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        PostPageConfig.setPostLengthEnabled(false)
        PostPageConfig.setTagsText(null)
        PostPageConfig.setPostText(null)
        PostPageConfig.setChipsChanged(false)
        platform = context?.getString(R.string.instagram_id).toString() // Default instagram
        val view: View = inflater.inflate(R.layout.blank_fragment, container, false)

        // Caps the post field at 100 characters when the platform index is 0, and records that the
        // cap is applied.
        if (!PostPageConfig.isLengthFilterApplied() && PostPageConfig.getPlatformIndex() == 0) {
            val editTextPost: EditText? = view.findViewById(R.id.editTextPost)
            if (editTextPost != null) {
                editTextPost.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
                PostPageConfig.setLengthFilterApplied(true)
            }
        }

        val postLength: SwitchCompat = view.findViewById(R.id.post_length)
        val postText: EditText = view.findViewById(R.id.editTextPost)
        val postDisplay: SwitchCompat = view.findViewById(R.id.post_display)
        val submitButton: Button = view.findViewById(R.id.submit_button)

        // The post text field and the display switch are shown only while post_length is checked.
        postLength.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                postText.visibility = View.VISIBLE
                postDisplay.visibility = View.VISIBLE
            } else {
                postText.visibility = View.GONE
                postDisplay.visibility = View.GONE
            }
        }

        // An empty platform is reported with the no-hashtags message instead of running a
        // generation.
        submitButton.setOnClickListener { _ ->
            if (platform.isEmpty()) {
                Toast.makeText(view.context, getString(R.string.no_hashtags_found), Toast.LENGTH_SHORT).show()
            }
            else if (validateInputs()) {
                progressDialog = ProgressDialog(activity)
                // Regenerate only when the inputs changed since the last run
                if ((PostPageConfig.isPostLengthEnabled() != postLength.isChecked) ||
                    (view?.findViewById<SwitchCompat>(R.id.post_length)!!.isChecked && PostPageConfig.getPostText() == null) ||
                    (PostPageConfig.getTagsText() == null) ||
                    (!(PostPageConfig.getPostText() == null && view?.findViewById<AppCompatEditText>(R.id.editTextPost)?.text.isNullOrEmpty()) &&
                        PostPageConfig.getPostText() != view?.findViewById<AppCompatEditText>(R.id.editTextPost)?.text.toString()) ||
                    (PostPageConfig.getTagsText() != view?.findViewById<AppCompatEditText>(R.id.editTextPostLength)?.text.toString()) ||
                    (PostPageConfig.isChipsChanged())
                    ) {
                    // After starting the task, the switch state and tags text are recorded and the
                    // chip-change flag is cleared, so resubmitting unchanged inputs skips
                    // regeneration. The post text is recorded by the task itself.
                    GenerateTask().execute()
                    PostPageConfig.setPostLengthEnabled(postLength.isChecked)
                    PostPageConfig.setTagsText(view?.findViewById<AppCompatEditText>(R.id.editTextPostLength)?.text.toString())
                    PostPageConfig.setChipsChanged(false)
                }
            }
        }

        val copy_button: Button = view.findViewById(R.id.copyToClipboard)
        // Copies the displayed result exactly, including any post text prefix.
        copy_button.setOnClickListener { _: View? ->
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val resultWithHashTags: TextView = view.findViewById(R.id.resultWithHashTags)
            val clip = ClipData.newPlainText("text", resultWithHashTags.text.toString())
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, getString(R.string.result_copied), Toast.LENGTH_SHORT).show()
        }

        // Switching post_display on or off redraws the result with or without the post text, but
        // only after a generation has run.
        postDisplay.setOnCheckedChangeListener { _, _ ->
            if (refreshEnabled) {
                showChips(chips, formatPostText(view?.findViewById<AppCompatEditText>(R.id.editTextPost)?.text.toString()))
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs a generation. onPreExecute shows a progress dialog, doInBackground computes the result
     * into PostPageConfig, and onPostExecute dismisses the dialog and applies that state to the
     * views.
     */
    inner class GenerateTask : AsyncTask<Void, Int, String>() {
        override fun doInBackground(vararg voids: Void): String {
            // A run whose view is gone (rotation, or the screen left) does nothing.
            if (view == null) return "cancelled"
            // Clears the queued chips and chips and records the emptied result first, so a run
            // that finds nothing leaves the result hidden.
            PostPageConfig.setChips(ArrayList())
            chips.clear()
            updateResult(chips, formatPostText(view!!.findViewById<AppCompatEditText>(R.id.editTextPost).text.toString()))

            view?.let { generateTags(it) }

            // Enables redraws from the post_display switch.
            refreshEnabled = true
            // Caches the post text, or null when it is empty, for the change check in the submit
            // listener.
            if (view?.findViewById<AppCompatEditText>(R.id.editTextPost)!!.text == null || view?.findViewById<AppCompatEditText>(R.id.editTextPost)!!.text?.length == 0) PostPageConfig.setPostText(null) else PostPageConfig.setPostText(view?.findViewById<AppCompatEditText>(R.id.editTextPost)!!.text.toString())
            activity?.let { hideKeyboard(it) }
            return "success"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

            // Dismissed before the view check, so the dialog is closed even when the view is gone.
            progressDialog.dismiss()
            if (view == null) return

            // Applies the visibility flags and text recorded by updateResult.
            view!!.findViewById<Button>(R.id.copyToClipboard).visibility = if (PostPageConfig.isCopyButtonVisible()) View.VISIBLE else View.GONE
            view!!.findViewById<TextView>(R.id.resultWithHashTags).visibility = if (PostPageConfig.isResultTextVisible()) View.VISIBLE else View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.resultWithHashTagsLayout).visibility = if (PostPageConfig.isResultLayoutVisible()) View.VISIBLE else View.GONE
            view!!.findViewById<ChipGroup>(R.id.chipGroup).visibility = if (PostPageConfig.isChipGroupVisible()) View.VISIBLE else View.GONE
            view!!.findViewById<TextView>(R.id.resultWithHashTags).text = PostPageConfig.getResultText()

            // The stored toast is shown once and then cleared, so it does not repeat on the next
            // run.
            renderChips()
            if (PostPageConfig.getToastMessage() != null) {
                Toast.makeText(view?.context, PostPageConfig.getToastMessage(), Toast.LENGTH_SHORT).show()
                PostPageConfig.setToastMessage(null)
            }
        }

        /**
         * A fresh dialog is made for each run. It cannot be cancelled, so the inputs stay
         * untouched until onPostExecute dismisses it, and its content view is set after show.
         */
        override fun onPreExecute() {
            super.onPreExecute()

            /* ProgressDialog init for expectation */
            progressDialog = ProgressDialog(view?.context)
            progressDialog.show()
            progressDialog.setContentView(R.layout.progress_dialog)
            progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            progressDialog.setCancelable(false)
        }
    }
}

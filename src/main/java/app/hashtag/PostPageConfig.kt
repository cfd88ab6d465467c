/*
 * Keeps the hashtag screen's state in plain vars behind one getter and setter per value, so a
 * fragment or activity created later reads back what an earlier one wrote. No setter touches
 * anything but its own field, so related values such as chips and chipsChanged are kept in step by
 * the callers alone.
 */
package app.hashtag

import com.google.android.material.chip.Chip

/**
 * The hashtag screen's state, shared by the post screen, its fragment and the tag search. It lives
 * as long as the process, so it outlasts each fragment and activity.
 */
object PostPageConfig {

    /**
     * Tags collected by the current search; the search stops adding at 33.
     */
    var count = 0

    /**
     * 0 selects TikTok and 1 Instagram. Nothing changes it, and the screen's only tab is Instagram.
     */
    private var platformIndex = 1

    /**
     * Starts at 0; only setSelectedTab changes it.
     */
    private var selectedTab = 0
    private var enabled = true

    /**
     * Chips made during a generation, waiting to be added to the chip group.
     */
    private var chips = ArrayList<Chip>()
    /**
     * Starts false; addChip and setChips leave it untouched, and only setChipsChanged moves it.
     */
    private var chipsChanged = false
    /**
     * Null at start and whenever a caller sets it so.
     */
    private var toastMessage: String? = null

    /**
     * All four visibility flags start false, and resultText starts empty until a caller sets it.
     */
    private var copyButtonVisible = false
    private var resultTextVisible = false
    private var resultLayoutVisible = false
    private var chipGroupVisible = false
    private var resultText = ""

    /**
     * tagsText and postText start null, not empty, so readers must allow for null; the two flags
     * start false.
     */
    private var postLengthEnabled = false
    private var tagsText: String? = null
    private var postText: String? = null
    private var lengthFilterApplied = false

    /**
     * Same effect as assigning count directly.
     */
    fun setTagCounter(counter: Int) {
        count = counter
    }

    fun getPlatformIndex(): Int = platformIndex

    fun getSelectedTab(): Int = selectedTab

    fun setSelectedTab(position: Int) {
        selectedTab = position
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Returns the held list itself, so changes made through it and through addChip are seen by
     * both.
     */
    fun getChips(): ArrayList<Chip> = chips

    /**
     * Keeps the caller's list, not a copy; later addChip calls append to that list.
     */
    fun setChips(chips: ArrayList<Chip>) {
        this.chips = chips
    }

    fun addChip(chip: Chip) {
        chips.add(chip)
    }

    fun isChipsChanged(): Boolean = chipsChanged

    fun setChipsChanged(changed: Boolean) {
        chipsChanged = changed
    }

    fun getToastMessage(): String? = toastMessage

    fun setToastMessage(message: String?) {
        toastMessage = message
    }

    fun isCopyButtonVisible(): Boolean = copyButtonVisible

    fun setCopyButtonVisible(visible: Boolean) {
        copyButtonVisible = visible
    }

    fun isResultTextVisible(): Boolean = resultTextVisible

    fun setResultTextVisible(visible: Boolean) {
        resultTextVisible = visible
    }

    fun isResultLayoutVisible(): Boolean = resultLayoutVisible

    fun setResultLayoutVisible(visible: Boolean) {
        resultLayoutVisible = visible
    }

    fun isChipGroupVisible(): Boolean = chipGroupVisible

    fun setChipGroupVisible(visible: Boolean) {
        chipGroupVisible = visible
    }

    fun getResultText(): String = resultText

    fun setResultText(text: String) {
        resultText = text
    }

    fun isPostLengthEnabled(): Boolean = postLengthEnabled

    fun setPostLengthEnabled(enabled: Boolean) {
        postLengthEnabled = enabled
    }

    fun getTagsText(): String? = tagsText

    fun setTagsText(text: String?) {
        tagsText = text
    }

    fun getPostText(): String? = postText

    fun setPostText(text: String?) {
        postText = text
    }

    fun isLengthFilterApplied(): Boolean = lengthFilterApplied

    fun setLengthFilterApplied(applied: Boolean) {
        lengthFilterApplied = applied
    }
}

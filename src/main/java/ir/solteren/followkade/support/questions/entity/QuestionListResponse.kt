/*
 * Wraps the question list returned for support; the list may be null.
 */
package ir.solteren.followkade.support.questions.entity

data class QuestionListResponse(val questionList: List<QuestionItem>?)

/*
 * Holds one support question paired with its answer text.
 */
package ir.solteren.followkade.support.questions.entity

data class QuestionItem(val question: String, val answer: String)

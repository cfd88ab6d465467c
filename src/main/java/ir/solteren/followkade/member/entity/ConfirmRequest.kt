/*
 * Immutable data holder pairing a phone string with a code string, compared by value.
 */
package ir.solteren.followkade.member.entity

data class ConfirmRequest(
    val phone: String,
    val code: String
)

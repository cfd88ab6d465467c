/*
 * Immutable data holder wrapping a single token string, compared by value.
 */
package ir.solteren.followkade.member.entity

data class RegisterResponse(
    val token: String
)

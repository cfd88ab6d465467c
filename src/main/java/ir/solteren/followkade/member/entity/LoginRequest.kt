/*
 * Immutable data holder wrapping only a phone string, compared by value.
 */
package ir.solteren.followkade.member.entity

data class LoginRequest(val phone: String)

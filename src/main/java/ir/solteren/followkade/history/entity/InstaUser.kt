/*
 * Holds a user's privacy flag and profile picture URL.
 */
package ir.solteren.followkade.history.entity

data class InstaUser(
    val isPrivate: Boolean,
    val profile_pic_url: String,
)

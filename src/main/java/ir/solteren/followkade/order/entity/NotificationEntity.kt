/*
 * Holds one notification's id, title, description, link and button label as immutable values.
 */
package ir.solteren.followkade.order.entity

data class NotificationEntity(
    val id: Int,
    val title: String,
    val description: String,
    val link: String,
    val buttonText: String
)

/*
 * One order entry with display text, action button, numeric status, optional message and integer
 * price.
 */
package ir.solteren.followkade.history.entity

data class OrderItem(
    val orderId: String,
    val title: String,
    val icon: String,
    val buttonText: String,
    val buttonLink: String,
    val status: Int,
    val message: String?,
    val statusText: String,
    val price: Int,
)

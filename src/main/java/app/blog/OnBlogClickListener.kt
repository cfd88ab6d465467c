/*
 * Callback for a tapped blog row, given its item and position.
 */
package app.blog

interface OnBlogClickListener {
    fun onItemClick(item: BlogItem, position: Int)
}

package app.blog

/**
 * One blog entry: its name and the tags suggested for TikTok and for Instagram.
 */
class BlogItem(
    val name: String,
    val tiktokTags: Array<String>,
    val instagramTags: Array<String>
)

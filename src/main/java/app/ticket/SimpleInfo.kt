/*
 * Holds display text with an optional description, icon URL and image URL.
 */
package app.ticket

data class SimpleInfo(
    val text: String,
    val description: String?,
    val iconUrl: String?,
    val imageUrl: String?
)

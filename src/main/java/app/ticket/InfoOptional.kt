/*
 * Holds a required title plus optional text, description, icon URL and image URL.
 */
package app.ticket

data class InfoOptional(
    val title: String,
    val text: String?,
    val description: String?,
    val iconUrl: String?,
    val imageUrl: String?,
)

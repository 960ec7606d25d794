/*
 * Holds a notification's title and content text, compared by value.
 */
package app.push.model

data class GeneralNotification(
    val title: String,
    val content: String
)

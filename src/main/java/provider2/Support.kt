/*
 * Holds support contacts, where email and phone are required and the FAQ and chatbot URLs may be
 * null.
 */
package provider2

data class Support(
    val email: String,
    val faqUrl: String?,
    val phone: String,
    val chatBotUrl: String?
)

/*
 * Support contact details; of these fields, only customerServiceUrl may be null.
 */
package app.support

data class ContactInfo(
    val phone: String,
    val email: String,
    val faqUrl: String,
    val termsUrl: String,
    val customerServiceUrl: String?,
    val privacyUrl: String
)

/*
 * Maps a support ContactInfo into GarviVioContactDetails by wrapping each field in its own info
 * type. ContactModelHolder is passed as the final argument.
 */
package app.help.presentation

import app.contact.CallInfo
import app.contact.ContactModelHolder
import app.contact.CustomerServiceInfo
import app.contact.EmailInfo
import app.contact.FaqInfo
import app.contact.GarviVioContactDetails
import app.contact.TermsInfo
import app.support.ContactInfo
import mu.KotlinLogging

/**
 * This top-level logger is also used by HelpViewModel's reducer to log each new state.
 */
val logger = KotlinLogging.logger {}

fun ContactInfo.toContactInfo(): GarviVioContactDetails {
    val callInfo = CallInfo(phone)
    val emailInfo = EmailInfo(email)
    val faqInfo = FaqInfo(faqUrl)
    val termsInfo = TermsInfo(termsUrl)
    // The customer service URL is optional, so a null URL gives a null CustomerServiceInfo. The
    // other four info objects are always built.
    val customerServiceInfo = customerServiceUrl?.let { CustomerServiceInfo(it) }

    return GarviVioContactDetails(
        callInfo,
        emailInfo,
        customerServiceInfo,
        faqInfo,
        termsInfo,
        ContactModelHolder
    )
}

/*
 * Lists the effects that the support screen hands to its effect handler: opening a customer
 * service, FAQ or terms link, placing a call, composing a support email with user and location
 * details, or dismissing.
 */
package app.help.presentation

import app.contact.GarviVioContactDetails
import app.location2.Location2

sealed class SupportAction2 {
    data class ViewCustomerServiceInfo(val infoUrl: String) : SupportAction2()
    data class EmailSupport(
        val preferredProviderName: String?,
        val contactDetails: GarviVioContactDetails,
        val userID: String,
        val appInstanceId: String,
        val location: Location2?
    ) : SupportAction2()

    data class CallSupport(val phone: String) : SupportAction2()
    data class ReadFaq(val faqUrl: String) : SupportAction2()
    data class ReadTerms(val termsUrl: String) : SupportAction2()
    object Dismiss : SupportAction2()
}

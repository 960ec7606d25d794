/*
 * Declares the closed set of support screen actions, each a data class carrying its payload or a
 * payload-free object, plus a nested sealed group for the loaded support details.
 */
package app.help.presentation

import app.contact.GarviVioContactDetails
import app.location2.Location2
import com.gojuno.koptional.Optional

sealed class SupportAction {
    data class CallSupport(val phone: String) : SupportAction()

    data class EmailSupport(val email: String) : SupportAction()

    object Dismiss : SupportAction()

    data class ViewCustomerServiceInfo(val infoUrl: String) : SupportAction()

    data class ReadFaq(val faqUrl: String) : SupportAction()

    data class ReadTerms(val termsUrl: String) : SupportAction()

    object Close : SupportAction()

    /**
     * Nested sealed class that still extends SupportAction, so the loaded details can be matched
     * in the same when as the user actions.
     */
    sealed class SupportDetails : SupportAction() {
        /**
         * The location is optional and wrapped in Optional.
         */
        data class SupportDetailsLoaded(
            val contactDetails: GarviVioContactDetails,
            val userID: String,
            val appInstanceId: String,
            val locationOptional: Optional<Location2>
        ) : SupportDetails()
    }
}

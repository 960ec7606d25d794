/*
 * Declares the navigation and system requests the screen can make, all implemented in
 * JalbeNixController's module; the suspend members open settings or request the exact-alarm
 * permission, whose Boolean result ensureNotificationsEnabled returns.
 */
package jalbenix

import app.norretor.model.Alert
import app.ondemand3.BookingDetails
import com.velrilia.mobility.app.norretor.PlanJourneyDetails

internal interface JalbeNixNavigator {
    fun openBooking(bookingId: String)
    fun openOnDemandBooking(bookingDetails: BookingDetails)
    fun openBarcode()
    /**
     * The controller's implementation passes this id to the booking scheduling route.
     */
    fun openTicketDetails(legId: String)
    fun openWebView(url: String)
    fun openBookingReceipt(legId: String)
    fun openMsisdnVerification(msisdn: String)
    suspend fun showInfoSheet()
    suspend fun showHelpSheet()
    fun onDismiss()
    fun openAlerts(alerts: List<Alert>)
    fun openMoreOptions()
    fun openAccountAgreements(agreementIds: List<Long>)

    suspend fun ensureNotificationsEnabled(): Boolean
    suspend fun openAppSettings()

    fun openCatalogItem(catalogItemId: Long)

    fun showBottomNavigation()
    fun openMsisdnEnrollment()
    fun openPlanJourney(planJourneyDetails: PlanJourneyDetails)

    /**
     * Opens the screen's advert; the view calls it when the advert reports that it was opened.
     */
    fun openAdvert()
}

package app.ondemand

import android.view.View
import android.widget.TextView
import booking2.Booking
import booking2.PaymentSource
import dk.velrilia.projects.dart.WelriRoApp
import kotlinx.coroutines.runBlocking
import more.MoreTabTest
import ondemand2.BookingRepository2.BookingResult
import ondemand2.BookingRepository2.JourneyResult
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppHarness
import testing.Backend

/**
 * P7.8 / P7.9: Home's ride-history card ("History", shown to a signed-in rider with rides) opens the trips tab on its booking history page,
 * which lists the rider's completed ride from the backend; tapping the ride opens its past booking details.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandTripsTest {
    companion object {
        private lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend.start()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }

    @Test
    fun historyCardListsTheCompletedRideAndOpensItsDetails() = runBlocking {
        backend.call("POST", "/_admin/ondemand/config", "{\"stepSeconds\": 0}")
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit()
        val activity = AppHarness.launch(null).get()
        val onDemand = (RuntimeEnvironment.getApplication() as WelriRoApp).appGraph.onDemand
        val legId = JSONObject(backend.call("POST", "/_admin/ondemand/journey",
            "{\"fromLat\": 55.6761, \"fromLng\": 12.5683, \"toLat\": 55.6858, \"toLng\": 12.5773, \"fromName\": \"Town Hall\", \"toName\": \"Harbour Bath\"}"))
            .getJSONArray("legs").getJSONObject(0).getString("id")
        val journey = (onDemand.onDemandService.getLeg(legId) as JourneyResult.JourneySuccess).journey
        val booked = onDemand.onDemandService.payBooking(journey.id, legId,
            arrayOf(Booking.Passenger("ADULT", "ADULT", 1, "")), null, PaymentSource.External, "")
        assertTrue("$booked", booked is BookingResult.Success)
        backend.call("POST", "/_admin/ondemand/bookings/$legId/status", "{\"status\": \"COMPLETED\"}")

        onDemand.app.userIdStore.storeUserId("501")
        for (i in 0 until 100) if ("History" !in AppHarness.texts(activity)) { AppHarness.settle(); Thread.sleep(50) }
        MoreTabTest.tap(activity, "History")
        val texts = AppHarness.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Ride history", "Town Hall", "Harbour Bath", "Completed")))

        val row = AppHarness.layout(activity).findViewsWithText("Town Hall").parent as View
        row.performClick()
        AppHarness.settle()
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).containsAll(listOf("Ride details", "Completed", "Rate ride")))
    }

    private fun View.findViewsWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { it is TextView }
}

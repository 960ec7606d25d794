package app.ondemand

import android.view.View
import android.view.ViewGroup
import booking2.Booking
import booking2.PaymentSource
import com.velrilia.mobility.app.ondemand.widget.RatingView
import dk.velrilia.projects.dart.WelriRoApp
import kotlinx.coroutines.runBlocking
import ondemand2.BookingRepository2.BookingResult
import ondemand2.BookingRepository2.JourneyResult
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppHarness
import testing.Backend

/**
 * P7.10: a completed ride's id left for feedback opens the rating screen on the app's router; the rating
 * submitted there reaches the backend.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandRatingTest {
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

    private fun <T : View> find(view: View, type: Class<T>): T? =
        if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Test
    fun pendingFeedbackOpensTheRatingScreenAndSubmitsTheRating() = runBlocking {
        backend.call("POST", "/_admin/ondemand/config", "{\"stepSeconds\": 0}")
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit()
        val activity = AppHarness.launch(null).get()
        val onDemand = (RuntimeEnvironment.getApplication() as WelriRoApp).appGraph.onDemand
        val legId = JSONObject(backend.call("POST", "/_admin/ondemand/journey",
            "{\"fromLat\": 55.6761, \"fromLng\": 12.5683, \"toLat\": 55.6858, \"toLng\": 12.5773}"))
            .getJSONArray("legs").getJSONObject(0).getString("id")
        val journey = (onDemand.onDemandService.getLeg(legId) as JourneyResult.JourneySuccess).journey
        onDemand.planQueryResultJourneyCache.saveJourney(journey)
        val booked = onDemand.onDemandService.payBooking(journey.id, legId,
            arrayOf(Booking.Passenger("ADULT", "ADULT", 1, "")), null, PaymentSource.External, "")
        assertTrue("$booked", booked is BookingResult.Success)
        backend.call("POST", "/_admin/ondemand/bookings/$legId/status", "{\"status\": \"COMPLETED\"}")

        onDemand.onDemandFlagStorage.pendingFeedbackItineraryId.set(legId)
        AppHarness.settle()
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).contains("How was your ride?"))
        assertEquals("", onDemand.onDemandFlagStorage.pendingFeedbackItineraryId.get())

        val root = AppHarness.layout(activity)
        (find(root, RatingView::class.java)!!.getChildAt(3)).performClick()
        AppHarness.settle()
        root.findViewById<View>(dk.velrilia.projects.dart.R.id.submit_button).performClick()
        AppHarness.settle()
        val state = backend.call("GET", "/_admin/ondemand/state", null)
        assertTrue(state, state.contains("\"rating\": 4.0") || state.contains("\"rating\": 4"))
    }
}

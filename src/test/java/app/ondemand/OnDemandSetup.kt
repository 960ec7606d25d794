package app.ondemand

import app.journey.model.Journey
import booking2.Booking
import booking2.PaymentSource
import dk.velrilia.projects.dart.WelriRoActivity
import dk.velrilia.projects.dart.graph.OnDemandGraph
import ondemand2.BookingRepository2.BookingResult
import ondemand2.BookingRepository2.JourneyResult
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import testing.AppHarness
import testing.Backend

/** The on-demand tests' shared setup: the backend stand-in per test class, the app's start and a planned ride. */
abstract class OnDemandSetup {
    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend.start()
            backend.call("POST", "/_admin/provider/default", "{\"id\": 2}")
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }

    /** Starts the app on [link] for a user who has seen the intro tour and skipped sign-up. */
    fun launch(link: String?): WelriRoActivity {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit()
        return AppHarness.launch(link).get()
    }

    /** A ride the backend plans ([names]: more journey fields), cached by the app if [save] and booked, paid, if [book]. */
    suspend fun ride(onDemand: OnDemandGraph, save: Boolean = true, book: Boolean = true, names: String = ""): Pair<String, Journey> {
        val legId = JSONObject(backend.call("POST", "/_admin/ondemand/journey",
            "{\"fromLat\": 55.6761, \"fromLng\": 12.5683, \"toLat\": 55.6858, \"toLng\": 12.5773$names}"))
            .getJSONArray("legs").getJSONObject(0).getString("id")
        val journey = (onDemand.onDemandService.getLeg(legId) as JourneyResult.JourneySuccess).journey
        if (save) onDemand.planQueryResultJourneyCache.saveJourney(journey)
        if (book) {
            val booked = onDemand.onDemandService.payBooking(journey.id, legId,
                arrayOf(Booking.Passenger("ADULT", "ADULT", 1, "")), null, PaymentSource.External, "")
            assertTrue("$booked", booked is BookingResult.Success)
        }
        return legId to journey
    }
}

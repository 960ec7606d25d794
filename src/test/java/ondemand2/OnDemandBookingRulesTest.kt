/*
 * Exercises the on-demand booking repository directly rather than through screens. Each test
 * starts from a reset backend with an active app version and an on-demand config of zero step
 * seconds. It then launches the app and takes the booking service and the planner's journey cache
 * from the on-demand graph. plannedJourney has the backend create a journey, loads its first leg
 * through the service and saves the journey into that cache before any booking call uses its ids.
 * book wraps payBooking with an external payment source and a fixed note.
 */
package ondemand2

import app.journey2.JourneyRepository
import booking2.Booking
import booking2.BookingConfigurationOptions
import booking2.PaymentSource
import dk.velrilia.projects.dart.WelriRoApp
import kotlinx.coroutines.runBlocking
import ondemand2.BookingRepository2.BookingMethodResult
import ondemand2.BookingRepository2.BookingResult
import ondemand2.BookingRepository2.FailureResult
import ondemand2.BookingRepository2.JourneyResult
import ondemand2.BookingRepository2.JourneysResult
import ondemand2.BookingRepository2.OptionsResult
import ondemand2.BookingRepository2.ProcessResult
import ondemand2.BookingRepository2.SimpleResult
import ondemand2.BookingRepository2.ValueResult
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppHarness
import testing.Backend

/**
 * The on-demand data rules the booking screens rest on, against the backend stand-in through
 * the app's signed client: the booking check prices the passengers and refuses invalid input; a booking
 * is made once, one open booking at a time, never for children alone; it is cancelled only while open;
 * active journeys follow the open bookings; unknown bookings are told apart. The service is the DI root's
 * (OnDemandGraph).
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandBookingRulesTest {

    companion object {
        /**
         * Shared by all tests and started once per class; each test resets the backend's state in
         * freshBackendAndApp.
         */
        private lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend.start()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend.close()
        }
    }

    private lateinit var service: BookingRepository2
    private lateinit var planned: JourneyRepository

    @Before
    fun freshBackendAndApp() {
        backend.call("POST", "/_admin/reset", "{}")
        backend.call("POST", "/_admin/appversions", "{\"default\": \"active\"}")
        backend.call("POST", "/_admin/ondemand/config", "{\"stepSeconds\": 0}")
        // The launch result is unused; the on-demand graph is read from the running application
        // afterwards.
        AppHarness.launch(null)
        val onDemand = (RuntimeEnvironment.getApplication() as WelriRoApp).appGraph.onDemand
        service = onDemand.onDemandService
        planned = onDemand.planQueryResultJourneyCache
    }

    /** An on-demand journey as the planner hands it out, kept where the planner keeps its results. */
    private fun plannedJourney(): Pair<String, String> = runBlocking {
        val json = JSONObject(backend.call("POST", "/_admin/ondemand/journey",
            "{\"fromLat\": 55.6761, \"fromLng\": 12.5683, \"toLat\": 55.6858, \"toLng\": 12.5773, " +
                "\"fromName\": \"City Hall Square\", \"toName\": \"Rosenborg Castle\"}"))
        // Only the first leg of the created journey is used, and its id also becomes the booking
        // id, as the booking test asserts.
        val legId = json.getJSONArray("legs").getJSONObject(0).getString("id")
        val leg = service.getLeg(legId)
        // getLeg must succeed; otherwise the leg result is the failure message.
        assertTrue("$leg", leg is JourneyResult.JourneySuccess)
        val journey = (leg as JourneyResult.JourneySuccess).journey
        planned.saveJourney(journey)
        // Returns the journey id and the leg id, the pair that every booking call takes.
        journey.id to legId
    }

    /**
     * The type string fills both of the first two fields, and the last field is empty: ("ADULT" to
     * 2) becomes Passenger("ADULT", "ADULT", 2, "").
     */
    private fun passengers(vararg counts: Pair<String, Int>) =
        counts.map { (type, count) -> Booking.Passenger(type, type, count, "") }.toTypedArray()

    /**
     * Pays with no payment-method argument and an external source; the note "by the gate" is
     * checked later on the returned booking.
     */
    private fun book(journeyId: String, legId: String, vararg counts: Pair<String, Int>) = runBlocking {
        service.payBooking(journeyId, legId, passengers(*counts), null, PaymentSource.External, "by the gate")
    }

    @Test
    fun theBookingCheckPricesThePassengersAndRefusesInvalidInput() = runBlocking {
        val (journeyId, legId) = plannedJourney()

        // The internal booking options must list exactly three passenger types, in this order.
        val options = service.getOptions(journeyId, legId)
        assertTrue("$options", options is OptionsResult.Success)
        val internal = (options as OptionsResult.Success).options as BookingConfigurationOptions.InternalBookingConfigurationOptions
        assertEquals(listOf("ADULT", "CHILD", "SENIOR"), internal.passengerSpecs.map { it.id })

        // Two adults and one child must be priced at 6200.
        val check = service.reserveLeg(journeyId, legId, passengers("ADULT" to 2, "CHILD" to 1), null)
        assertTrue("$check", check is BookingMethodResult.BookingMethodSuccess)
        assertEquals(6200L, (check as BookingMethodResult.BookingMethodSuccess).bookingMethod.price!!.amount)

        // Nine adults and zero adults both give SimpleResultThird, while an unknown journey gives
        // SimpleResultFirst, so invalid counts and a missing journey are told apart.
        assertEquals(SimpleResult.SimpleResultThird,
            service.reserveLeg(journeyId, legId, passengers("ADULT" to 9), null))
        assertEquals(SimpleResult.SimpleResultThird,
            service.reserveLeg(journeyId, legId, passengers("ADULT" to 0), null))
        assertEquals(SimpleResult.SimpleResultFirst,
            service.reserveLeg("no-such-journey", legId, passengers("ADULT" to 1), null))
    }

    @Test
    fun aLegIsBookedOnceNeverForChildrenAloneAndOneOpenBookingAtATime() {
        val (journeyId, legId) = plannedJourney()
        // Children alone are refused with BookingErrorFourth before any booking exists.
        assertEquals(BookingResult.BookingError.BookingErrorFourth, book(journeyId, legId, "CHILD" to 2))

        val booked = book(journeyId, legId, "ADULT" to 1, "CHILD" to 1)
        assertTrue("$booked", booked is BookingResult.Success)
        val booking = (booked as BookingResult.Success).booking
        // The booking takes the leg's id and starts in PROCESSING.
        assertEquals(legId, booking.id)
        assertEquals(Booking.Status.PROCESSING, booking.status)
        assertEquals("by the gate", booking.note)
        assertEquals(legId, booking.bookingLeg().id)

        // While that booking is open, booking the same leg again and booking a fresh journey's leg
        // both give BookingErrorSixth.
        assertEquals(BookingResult.BookingError.BookingErrorSixth, book(journeyId, legId, "ADULT" to 1))
        val (otherJourney, otherLeg) = plannedJourney()
        assertEquals(BookingResult.BookingError.BookingErrorSixth, book(otherJourney, otherLeg, "ADULT" to 1))
    }

    @Test
    fun aBookingIsCancelledOnlyWhileOpenAndActiveJourneysFollowIt() = runBlocking {
        val (journeyId, legId) = plannedJourney()
        val booking = (book(journeyId, legId, "ADULT" to 1) as BookingResult.Success).booking
        // The booked journey must then be the only active journey.
        val active = service.fetchJourneys() as JourneysResult.Success
        assertEquals(listOf(journeyId), active.journeys.map { it.id })

        // The first cancel reason offered by the booked leg's transit mode is used; its type is
        // later compared with the stored cancelReason.
        val reason = booking.bookingLeg().transitMode.bookingOptions!!.cancelReasons.first()
        assertEquals(ProcessResult.ProcessResultDone, service.cancelBooking(legId, reason, "changed my mind"))
        // A second cancellation fails because the booking is no longer open.
        assertEquals(FailureResult.FailureFirst, service.cancelBooking(legId, reason, "again"))
        // The cancel call does not decode the gateway error body (no @DecodeErrorBody), so an unknown
        // booking is an unknown failure, not ProcessResultNone.
        assertEquals(FailureResult.FailureFirst, service.cancelBooking("no-such-booking", reason, ""))
        // Once cancelled, the booking leaves no active journeys.
        assertEquals(emptyList<Any>(), (service.fetchJourneys() as JourneysResult.Success).journeys)

        val state = JSONObject(backend.call("GET", "/_admin/ondemand/state", null))
        // The sequence is lazy, so only the first user's bookings are read, and the booking must
        // be stored under that user.
        val stored = state.getJSONObject("users").keys().asSequence()
            .map { state.getJSONObject("users").getJSONObject(it).getJSONObject("bookings").getJSONObject(legId) }.first()
        assertEquals("CANCELLED", stored.getString("status"))
        assertEquals("RIDER_CANCELLED", stored.getString("cancellationCause"))
        assertEquals(reason.type, stored.getString("cancelReason"))
    }

    @Test
    fun anUnknownBookingIsNotFoundAndOnlyACompletedRideIsRated() = runBlocking {
        // An unknown id yields ValueEmpty.NotFound rather than a failure result.
        assertEquals(ValueResult.ValueEmpty.NotFound, service.getBooking("no-such-booking"))

        val (journeyId, legId) = plannedJourney()
        book(journeyId, legId, "ADULT" to 1)
        // Feedback on a booking that is not completed fails.
        assertEquals(FailureResult.FailureFirst, service.submitFeedback(legId, 4.0, "nice", null))
        // The backend marks the booking COMPLETED directly, so that the next feedback call can
        // succeed.
        backend.call("POST", "/_admin/ondemand/bookings/$legId/status", "{\"status\": \"COMPLETED\"}")
        // A rating of 7.5 is accepted; the stored review below shows it kept as 5.0.
        assertEquals(BookingRepository2.EmptyResult.Submitted, service.submitFeedback(legId, 7.5, "nice", null))
        val users = JSONObject(backend.call("GET", "/_admin/ondemand/state", null)).getJSONObject("users")
        // The review is read under the first user key in the backend state.
        val review = users.getJSONObject(users.keys().next()).getJSONObject("bookings").getJSONObject(legId)
            .getJSONObject("review")
        assertEquals("rating clamped to 5", 5.0, review.getDouble("rating"), 0.0)
        assertEquals("nice", review.getString("comment"))
    }
}

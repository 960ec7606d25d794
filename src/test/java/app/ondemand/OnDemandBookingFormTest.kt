package app.ondemand

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import dk.velrilia.projects.dart.WelriRoActivity
import dk.velrilia.projects.dart.WelriRoApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.velrilia.mobility.app.push.MobilityFirebaseMessagingService
import more.MoreTabTest
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppHarness

/**
 * The booking form from the planner: a trip inside the service zone gets an on-demand journey (the list's last row); in its details the
 * on-demand leg's booking opens the booking form for a signed-in user (a guest is sent to sign-in first) with the leg's places and the default passengers. "Passengers" opens the steppers,
 * whose confirmed count comes back to the form; the note row opens the note screen, whose saved note comes back too.
 * Booking it waits for a vehicle; once accepted the ride's details follow it, whose cancel form cancels it;
 * a ride accepted hours before it starts is confirmed instead.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandBookingFormTest : OnDemandSetup() {
    @Test
    fun steppersChangeThePassengers() {
        val activity = openForm()
        MoreTabTest.tap(activity, "Passengers")
        MoreTabTest.tap(activity, "+")
        MoreTabTest.tap(activity, "Confirm")
        waitFor(activity) { "2 x Adult" in AppHarness.texts(activity) }
    }

    @Test
    fun noteComesBackToTheForm() {
        saveNote("Gate 4")
    }

    /** A saved note with a per cent sign opens the note screen again as it was typed. */
    @Test
    fun savedNoteOpensTheNoteScreenUnchanged() {
        val activity = saveNote("Gate 4, 50% off")
        MoreTabTest.tap(activity, "Gate 4, 50% off")
        waitFor(activity) { "Save" in AppHarness.texts(activity) }
        waitFor(activity) { (find(AppHarness.layout(activity)) { it is EditText } as EditText?)?.text.toString() == "Gate 4, 50% off" }
    }

    /** Opens the form, saves [note] on the note screen and waits for the form to show it. */
    private fun saveNote(note: String): WelriRoActivity {
        val activity = openForm()
        MoreTabTest.tap(activity, "Add a note to the driver")
        waitFor(activity) { "Save" in AppHarness.texts(activity) }
        find(AppHarness.layout(activity)) { it is EditText }!!.let { (it as EditText).setText(note) }
        MoreTabTest.tap(activity, "Save")
        waitFor(activity) { note in AppHarness.texts(activity) && "Passengers" in AppHarness.texts(activity) }
        return activity
    }

    /** For a guest: booking the on-demand leg sends the guest to sign-in (the phone enrolment) first. */
    @Test
    fun guestBookingALegIsSentToSignIn() {
        bookLeg { "Create your account" in AppHarness.texts(it) }
    }

    /** Form, scheduling, details and cancellation: the form shows the leg; booked and accepted, the details' cancel form cancels the ride. */
    @Test
    fun bookedRideIsScheduledFollowedAndCancelled() {
        val activity = openForm()
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).containsAll(listOf("Central Station", "Rosenborg Castle")))
        acceptBooking(activity)
        // The ride's acceptance opens its live details.
        waitFor(activity) { "Your On demand is on its way" in AppHarness.texts(activity) }
        // Cancel booking from the details' cancel button: a reason, "Cancel ride", the backend's booking is cancelled and the confirmation shows.
        activity.findViewById<View>(dk.velrilia.projects.dart.R.id.secondary_fab)!!.performClick()
        waitFor(activity) { "Change of plans" in AppHarness.texts(activity) }
        MoreTabTest.tap(activity, "Change of plans")
        MoreTabTest.tap(activity, "Cancel ride")
        waitFor(activity) { "CANCELLED" in backend.call("GET", "/_admin/ondemand/state", null) }
        waitFor(activity) { "Your ride is cancelled" in AppHarness.texts(activity) }
    }

    /** Back from the cancel form shows the ride's live details again: the details' view is built anew. */
    @Test
    fun backFromTheCancelFormShowsTheRideAgain() {
        val activity = openForm()
        acceptBooking(activity)
        waitFor(activity) { "Your On demand is on its way" in AppHarness.texts(activity) }
        activity.findViewById<View>(dk.velrilia.projects.dart.R.id.secondary_fab)!!.performClick()
        waitFor(activity) { "Change of plans" in AppHarness.texts(activity) && "Your On demand is on its way" !in AppHarness.texts(activity) }
        activity.onBackPressed()
        waitFor(activity) { "Your On demand is on its way" in AppHarness.texts(activity) }
    }

    /** A ride accepted long before it starts (beyond the mode's active-booking threshold) opens its confirmation. */
    @Test
    fun rideAcceptedLongBeforeItStartsIsConfirmed() {
        val activity = openForm("&departure=" + Instant.now().plus(3, ChronoUnit.HOURS))
        acceptBooking(activity)
        waitFor(activity) { "Booking confirmed" in AppHarness.texts(activity) }
        // Another ride booked while this one is open is refused (409 480435): the active-booking dialog.
        val second = openForm()
        book(second)
        waitFor(second) { (ShadowDialog.getLatestDialog() as AlertDialog?)?.findViewById<TextView>(android.R.id.message)?.text ==
            "You already have an active booking. Finish or cancel it before booking another ride." }
    }

    /** Pays the driver, books (waits for a vehicle) and sends the backend's acceptance and its status push. */
    private fun acceptBooking(activity: WelriRoActivity) {
        book(activity)
        waitFor(activity) { "We are finding a vehicle for you" in AppHarness.texts(activity) }
        val users = JSONObject(backend.call("GET", "/_admin/ondemand/state", null)).getJSONObject("users")
        val legId = users.keys().asSequence().map { users.getJSONObject(it).getJSONObject("bookings") }
            .flatMap { b -> b.keys().asSequence().map { b.getJSONObject(it) } }.first { it.getString("status") == "PROCESSING" }.getString("id")
        backend.call("POST", "/_admin/ondemand/bookings/$legId/status", "{\"status\": \"ACCEPTED\"}")
        Robolectric.buildService(MobilityFirebaseMessagingService::class.java, FirebaseMessagingService.messageIntent(RemoteMessage.Builder("app")
            .addData("payloadType", "OnDemandStatusUpdate").addData("payload", "{\"bookingId\": \"$legId\", \"status\": \"ACCEPTED\"}").build()))
            .create().startCommand(0, 1)
    }

    private fun book(activity: WelriRoActivity) {
        waitFor(activity) { "Pay the driver" in AppHarness.texts(activity) }
        MoreTabTest.tap(activity, "Pay the driver")
        waitFor(activity) { find(AppHarness.layout(activity)) { it is Button && it.text == "Book ride" && it.isEnabled } != null }
        MoreTabTest.tap(activity, "Book ride")
    }

    /** The booking form of the planned trip's on-demand leg, opened by a signed-in user. */
    private fun openForm(departure: String = ""): WelriRoActivity {
        (RuntimeEnvironment.getApplication() as WelriRoApp).appGraph.userIdStore.storeUserId("501")
        return bookLeg(departure) { "1 x Adult" in AppHarness.texts(it) }
    }

    /** Opens the details of the trip's on-demand journey and books its on-demand leg until [done]. */
    private fun bookLeg(departure: String = "", done: (WelriRoActivity) -> Boolean): WelriRoActivity {
        val activity = launch("app://velrilia/plan/journey?fromLat=55.6726&fromLng=12.5646&fromAddress=Central%20Station" +
            "&toLat=55.6858&toLng=12.5773&toAddress=Rosenborg%20Castle$departure")
        // The on-demand group comes last: its journey is the list's last row with a click listener.
        var list: RecyclerView? = null
        waitFor(activity) {
            list = find(AppHarness.layout(activity)) { it is RecyclerView } as RecyclerView?
            list?.run { scrollToPosition(adapter!!.itemCount - 1) }
            "On demand" in AppHarness.texts(activity)
        }
        (0 until list!!.childCount).map { list!!.getChildAt(it) }.last { it.hasOnClickListeners() }.performClick()
        waitFor(activity) { leg(activity) != null }
        // Until the leg's booking status is known, a tap only looks it up: the leg is tapped until the booking goes on.
        waitFor(activity) { done(activity) || leg(activity)?.performClick().let { false } }
        return activity
    }

    /** The on-demand leg's row in the journey details (its text starts "From <place> at"). */
    private fun leg(activity: WelriRoActivity): View? =
        find(AppHarness.layout(activity)) { it is TextView && it.text.contains("From Central Station at") && (it.parent as View).hasOnClickListeners() }
            ?.parent as View?

    private fun find(view: View, match: (View) -> Boolean): View? = if (view.isShown && match(view)) view
    else if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) } else null

    private fun waitFor(activity: WelriRoActivity, done: () -> Boolean) {
        val end = System.currentTimeMillis() + AppHarness.DEADLINE_MS
        while (!done()) {
            assertTrue("Timed out; the screen shows " + AppHarness.texts(activity), System.currentTimeMillis() < end)
            AppHarness.settle()
            Thread.sleep(50)
        }
    }
}

package app.ondemand

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dk.velrilia.projects.dart.WelriRoActivity
import dk.velrilia.projects.dart.WelriRoApp
import kotlinx.coroutines.runBlocking
import more.MoreTabTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppHarness

/**
 * Home's ride-history card ("History", shown to a signed-in rider with rides) opens the trips tab on its booking history page,
 * which lists the rider's completed ride from the backend; tapping the ride opens its past booking details, whose rating is
 * confirmed once submitted.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandTripsTest : OnDemandSetup() {
    @Test
    fun historyCardListsTheCompletedRideAndOpensItsDetails() = runBlocking {
        val activity = historyOfAFinishedRide()
        AppHarness.waitFor(activity) { AppHarness.texts(activity).containsAll(listOf("Ride history", "Town Hall", "Harbour Bath", "Completed")) }
        val texts = AppHarness.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Ride history", "Town Hall", "Harbour Bath", "Completed")))

        val row = AppHarness.layout(activity).findViewsWithText("Town Hall").parent as View
        row.performClick()
        AppHarness.waitFor(activity) { AppHarness.texts(activity).containsAll(listOf("Ride details", "Completed", "Rate ride")) }
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).containsAll(listOf("Ride details", "Completed", "Rate ride")))
        // Ride rating from the details: the rating submitted there shows its confirmation.
        MoreTabTest.tap(activity, "Rate ride")
        val root = AppHarness.layout(activity)
        root.findViewById<ViewGroup>(dk.velrilia.projects.dart.R.id.rating_view)!!.getChildAt(3).performClick()
        AppHarness.settle()
        root.findViewById<View>(dk.velrilia.projects.dart.R.id.submit_button)!!.performClick()
        AppHarness.waitFor(activity) { "Thank you for your rating" in AppHarness.texts(activity) }
        assertTrue(AppHarness.texts(activity).toString(), "Thank you for your rating" in AppHarness.texts(activity))
    }

    /** Past journeys from the same card: the trips tab's "Past journeys" page lists the journey of the rider's finished ride. */
    @Test
    fun aFinishedRideIsListedOnThePastJourneysPage() = runBlocking {
        val activity = historyOfAFinishedRide()
        AppHarness.waitForText(activity, "Past journeys")
        MoreTabTest.tap(activity, "Past journeys")
        AppHarness.waitFor(activity) { pastJourneyRow(AppHarness.layout(activity), "Harbour Bath") }
        assertTrue(AppHarness.texts(activity).toString(), pastJourneyRow(AppHarness.layout(activity), "Harbour Bath"))
    }

    /** A signed-in rider whose ride Town Hall -> Harbour Bath is completed taps Home's "History" card. */
    private suspend fun historyOfAFinishedRide(): WelriRoActivity {
        backend.call("POST", "/_admin/ondemand/config", "{\"stepSeconds\": 0}")
        val activity = launch(null)
        val onDemand = (RuntimeEnvironment.getApplication() as WelriRoApp).appGraph.onDemand
        val legId = ride(onDemand, save = false, names = ", \"fromName\": \"Town Hall\", \"toName\": \"Harbour Bath\"").first
        backend.call("POST", "/_admin/ondemand/bookings/$legId/status", "{\"status\": \"COMPLETED\"}")

        onDemand.app.userIdStore.storeUserId("501")
        AppHarness.scrollUntil(activity) { "History" in AppHarness.texts(activity) }
        MoreTabTest.tap(activity, "History")
        return activity
    }

    /** A list row holding [text] without a booking status: the pager also lays out the booking history page, whose row shows "Completed". */
    private fun pastJourneyRow(view: View, text: String): Boolean =
        if (view.visibility != View.VISIBLE) false
        else if (view is RecyclerView) (0 until view.childCount).any { AppHarness.find(view.getChildAt(it), text) != null && AppHarness.find(view.getChildAt(it), "Completed") == null }
        else view is ViewGroup && (0 until view.childCount).any { pastJourneyRow(view.getChildAt(it), text) }

    private fun View.findViewsWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { it is TextView }
}

package trip

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ondemand.OnDemandSetup
import dk.velrilia.projects.dart.WelriRoApp
import kotlinx.coroutines.runBlocking
import more.MoreTabTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppHarness

/** P5.14 from the trips tab (P7.8, Home's ride-history card): its "Past journeys" page lists the journey of the rider's finished ride. */
@RunWith(RobolectricTestRunner::class)
class PastJourneysTest : OnDemandSetup() {
    @Test
    fun aFinishedRideIsListedOnThePastJourneysPage() = runBlocking {
        backend.call("POST", "/_admin/ondemand/config", "{\"stepSeconds\": 0}")
        val activity = launch(null)
        val onDemand = (RuntimeEnvironment.getApplication() as WelriRoApp).appGraph.onDemand
        val legId = ride(onDemand, save = false, names = ", \"fromName\": \"Town Hall\", \"toName\": \"Harbour Bath\"").first
        backend.call("POST", "/_admin/ondemand/bookings/$legId/status", "{\"status\": \"COMPLETED\"}")

        onDemand.app.userIdStore.storeUserId("501")
        for (i in 0 until 30) if ("History" !in AppHarness.texts(activity)) { AppHarness.settle(); Thread.sleep(50) }
        MoreTabTest.tap(activity, "History")
        MoreTabTest.tap(activity, "Past journeys")
        for (i in 0 until 30) if (!pastJourneyRow(AppHarness.layout(activity), "Harbour Bath")) { AppHarness.settle(); Thread.sleep(50) }
        assertTrue(AppHarness.texts(activity).toString(), pastJourneyRow(AppHarness.layout(activity), "Harbour Bath"))
    }

    /** A list row holding [text] without a booking status: the pager also lays out the booking history page, whose row shows "Completed". */
    private fun pastJourneyRow(view: View, text: String): Boolean =
        if (view.visibility != View.VISIBLE) false
        else if (view is RecyclerView) (0 until view.childCount).any { AppHarness.find(view.getChildAt(it), text) != null && AppHarness.find(view.getChildAt(it), "Completed") == null }
        else view is ViewGroup && (0 until view.childCount).any { pastJourneyRow(view.getChildAt(it), text) }
}

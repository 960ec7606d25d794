/*
 * Sets the pending-feedback id in the on-demand flag storage and checks that the app reacts by
 * opening its rating screen. The first test completes a booked ride on the backend, taps the
 * fourth child of RatingView, submits, and polls the backend's admin state for the stored rating.
 * The second sets an id the backend does not know and checks the screen's error toast and that its
 * LoadingView ends hidden.
 */
package app.ondemand

import android.view.View
import android.view.ViewGroup
import app.ui3.LoadingView
import com.velrilia.mobility.app.ondemand.widget.RatingView
import dk.velrilia.projects.dart.WelriRoApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testing.AppHarness

/**
 * A completed ride's id left for feedback opens the rating screen on the app's router; the rating
 * submitted there reaches the backend.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandRatingTest : OnDemandSetup() {
    /**
     * Depth-first search that checks [view] itself before its children in index order and returns
     * the first view of [type], or null if none match.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? =
        if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Test
    fun pendingFeedbackOpensTheRatingScreenAndSubmitsTheRating() = runBlocking {
        backend.call("POST", "/_admin/ondemand/config", "{\"stepSeconds\": 0}")
        val activity = launch(null)
        val onDemand = (RuntimeEnvironment.getApplication() as WelriRoApp).appGraph.onDemand
        val legId = ride(onDemand).first
        backend.call("POST", "/_admin/ondemand/bookings/$legId/status", "{\"status\": \"COMPLETED\"}")

        // Setting the id is the only trigger here; the empty-string check below shows the app
        // clears it once the screen opens.
        onDemand.onDemandFlagStorage.pendingFeedbackItineraryId.set(legId)
        AppHarness.waitForText(activity, "How was your ride?")
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).contains("How was your ride?"))
        assertEquals("", onDemand.onDemandFlagStorage.pendingFeedbackItineraryId.get())

        val root = AppHarness.layout(activity)
        (find(root, RatingView::class.java)!!.getChildAt(3)).performClick()
        AppHarness.settle()
        root.findViewById<View>(dk.velrilia.projects.dart.R.id.submit_button).performClick()
        // The substring with no decimal also matches "4.0", so the wait ends whichever way the
        // backend prints the number.
        AppHarness.waitFor(activity) { backend.call("GET", "/_admin/ondemand/state", null).contains("\"rating\": 4") }
        val state = backend.call("GET", "/_admin/ondemand/state", null)
        assertTrue(state, state.contains("\"rating\": 4.0") || state.contains("\"rating\": 4"))
    }

    @Test
    fun aRideThatCannotBeLoadedEndsTheLoadingOverTheRatingForm() {
        val activity = launch(null)
        val onDemand = (RuntimeEnvironment.getApplication() as WelriRoApp).appGraph.onDemand
        // An id the backend does not know, so the rating form opens but the ride cannot be loaded.
        onDemand.onDemandFlagStorage.pendingFeedbackItineraryId.set("no-such-ride")
        AppHarness.waitForText(activity, "How was your ride?")
        AppHarness.waitFor(activity) { ShadowToast.getTextOfLatestToast() == "This ride can't be rated." }

        // The form stays on screen after the failure; its LoadingView must end GONE rather than
        // stay over the form.
        val loading = find(AppHarness.layout(activity), LoadingView::class.java)!!
        assertEquals(View.GONE, loading.visibility)
    }
}

package app.ondemand

import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import app.dialog2.DialogRoute
import app.journey.navigation.TripsRoute
import com.velrilia.mobility.app.ondemand.navigation.PageSelection
import navigation2.taggedController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.AppHarness

/**
 * The on-demand nav hosts carry the error dialog graph (OnDemandGraph.navGraphProviders). From the start the trips tab is
 * opened as Home's History card does; an error DialogRoute (as the on-demand booking screens send on a failed call) shows the
 * dialog, and its button hands the action back to the route that asked.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandErrorDialogTest : OnDemandSetup() {
    @Test
    fun errorRouteShowsTheDialogAndReturnsTheAction() {
        val activity = launch(null)
        val navController = openTrips(activity)
        navController.navigate(DialogRoute(id = "d1", header = "Booking failed", description = "No vehicle is free",
            positiveButtonText = "Try again", positiveButtonActionId = "retry", returnResultToRoute = TripsRoute.ROUTE_PATTERN).destination)
        AppHarness.waitFor(activity) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("No vehicle is free", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.waitFor(activity) { !dialog.isShowing }
        val result = navController.getBackStackEntry(TripsRoute.ROUTE_PATTERN).savedStateHandle.get<DialogRoute.DialogResult>(TripsRoute.ROUTE_PATTERN)
        assertEquals(DialogRoute.DialogResult("retry", "d1"), result)
    }

    /** A dialog the booking screens make non-dismissible (its button replans) is not cancelled by the back key. */
    @Test
    fun aNonDismissibleErrorDialogStaysOnBack() {
        val activity = launch(null)
        openTrips(activity).navigate(DialogRoute(id = "d2", header = "Booking failed", description = "No vehicle is free",
            positiveButtonText = "Replan", positiveButtonActionId = "replan", returnResultToRoute = TripsRoute.ROUTE_PATTERN,
            isDismissible = false).destination)
        AppHarness.waitFor(activity) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.onBackPressed()
        AppHarness.settle()
        assertTrue("the back key cancelled the dialog", dialog.isShowing)
    }

    private fun openTrips(activity: android.app.Activity): androidx.navigation.NavController {
        AppHarness.waitFor(activity) { AppHarness.layout(activity).findTagged() != null }
        val args = Bundle().apply { putString("key.startNavRoute", TripsRoute(PageSelection.JOURNEY_HISTORY).destination) }
        AppHarness.layout(activity).findTagged()!!.navigateToDestination("ondemand/trips", args)
        val navController = Navigation.findNavController(activity.window.decorView)
        AppHarness.waitFor(activity) { runCatching { navController.getBackStackEntry(TripsRoute.ROUTE_PATTERN) }.isSuccess }
        return navController
    }

    private fun android.view.View.findTagged(): navigation2.ControllerNavigator? = taggedController()
        ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findTagged() } }
}

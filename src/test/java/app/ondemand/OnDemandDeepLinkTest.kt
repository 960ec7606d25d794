package app.ondemand

import com.google.android.material.bottomnavigation.BottomNavigationView
import dk.velrilia.projects.dart.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppHarness

/**
 * The on-demand link of the status notifications (/plan/journey/ondemand?itineraryId) goes through
 * OnDemandDeepLinkHandler; a leg that neither the backend nor the journey caches know opens the plan tab.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandDeepLinkTest : OnDemandSetup() {
    @Test
    fun unknownItineraryOpensThePlanTab() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
            .putBoolean("travel_tools_report_problem_promo_seen", true).commit()   // the plan tab's first-visit promo, seen
        val activity = launch("app://internal/plan/journey/ondemand?itineraryId=no-such-leg")
        AppHarness.waitFor(activity) { activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.selectedItemId == R.id.navigation_travel_tools }
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(R.id.navigation_travel_tools, tabs.selectedItemId)
    }
}

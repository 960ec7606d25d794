package app.ondemand

import com.google.android.material.bottomnavigation.BottomNavigationView
import dk.velrilia.projects.dart.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppHarness
import testing.Backend

/**
 * P1.14: the on-demand link of the status notifications (/plan/journey/ondemand?itineraryId) goes through
 * OnDemandDeepLinkHandler; a leg that neither the backend nor the journey caches know opens the plan tab.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandDeepLinkTest {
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
    fun unknownItineraryOpensThePlanTab() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit()
        val activity = AppHarness.launch("app://internal/plan/journey/ondemand?itineraryId=no-such-leg").get()
        AppHarness.settle()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(R.id.navigation_travel_tools, tabs.selectedItemId)
    }
}

package trip;

import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import dk.velrilia.projects.dart.WelriRoActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import static testing.AppHarness.find;
import testing.Backend;

/** The planner's results carry the alerts of the planned journeys' routes as announcements; the banner's Close opens the list of them. */
@RunWith(RobolectricTestRunner.class)
public class JourneyAnnouncementsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void bannerOpensTheJourneyAnnouncements() throws Exception {
        backend.call("POST", "/_admin/trip/alerts", "{\"routeId\": \"5C\", \"header\": \"Bus 5C diverted\"}");
        backend.call("POST", "/_admin/trip/alerts", "{\"routeId\": \"5C\", \"header\": \"Bus 5C stop moved\"}");
        // An alert seeded on a route the planned journeys do not use, for the final assertion.
        backend.call("POST", "/_admin/trip/alerts", "{\"routeId\": \"991\", \"header\": \"Ferry 991 suspended\"}");
        // Without these flags a first start shows the intro tour and enrolment instead of the
        // planner.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6726&fromLng=12.5646"
                + "&fromAddress=Central%20Station&toLat=55.6858&toLng=12.5773&toAddress=Rosenborg%20Castle").get();
        String banner = "There are announcements for this journey";
        AppHarness.waitFor(activity, () -> find(AppHarness.layout(activity), banner) != null);
        // The banner text's parent is taken as the banner's column, whose last child is used as
        // Close, so this relies on the layout's child order.
        ViewGroup column = (ViewGroup) find(AppHarness.layout(activity), banner).getParent();
        column.getChildAt(column.getChildCount() - 1).performClick(); // the banner's Close
        // Both alerts of route 5C must show and the banner must be gone.
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Bus 5C diverted")
                && AppHarness.texts(activity).contains("Bus 5C stop moved") && find(AppHarness.layout(activity), banner) == null);
        assertFalse(AppHarness.texts(activity).contains("Ferry 991 suspended")); // no journey rides the ferry
    }
}

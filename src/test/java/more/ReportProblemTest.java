/*
 * Checks the report flow from the stops map. A signed-in user opens travel tools and dismisses the
 * one-time promo with "Got it". The map's action button then opens a web view, whose last loaded
 * URL must be the provider's report page carrying a tenant id, English language and user id 501.
 * Each wait goes through await, which gives up at the harness deadline.
 */
package more;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import testing.AppHarness;
import testing.Backend;

/**
 * The stops map first shows the one-time report-a-problem promo; after it the map's "Report a problem" opens the
 * preferred provider's report page with tenant, user and locale.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportProblemTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void mapReportButtonOpensTheProvidersReportPage() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        ((WelriRoApp) activity.getApplication()).getAppGraph().getUserIdStore().storeUserId("501");
        // The travel tools tab id comes from the app.resources R class, not from the app's own R.
        activity.findViewById(app.resources.R.id.navigation_travel_tools).performClick();
        await(() -> AppHarness.texts(activity).contains("Something wrong at a stop? Tell your transit provider from the map."));
        MoreTabTest.tap(activity, "Got it");
        // The button must be VISIBLE as well as present before it is clicked.
        await(() -> activity.findViewById(R.id.action_button) != null && activity.findViewById(R.id.action_button).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.action_button).performClick();
        await(() -> activity.findViewById(R.id.web_view) != null);
        // Robolectric's WebView shadow records the last URL passed to the view, so the request can
        // be read without loading a page.
        String url = Shadows.shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Only the prefix, language and user id are checked; the tenant id's value is not pinned.
        assertTrue(url, url.startsWith("https://example.invalid/harbour-ferries/report?tenantId=")
                && url.contains("&language=en") && url.contains("&userId=501"));
    }

    /** Runs the main looper until the condition holds (AppHarness.DEADLINE_MS at most). */
    private static void await(BooleanSupplier condition) throws Exception {
        AppHarness.waitFor(null, condition);
    }
}

package trip;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import testing.AppHarness;
import testing.Backend;

/** P5.13 from the planner (P5.1): tapping the first planned journey opens its details, one row per leg; its report button. */
@RunWith(RobolectricTestRunner.class)
public class JourneyDetailsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void theFirstPlannedJourneyOpensItsLegs() throws Exception {
        WelriRoActivity activity = JourneySteps.openFirstJourney();
        // Leg rows read "From <place> at <time> to <place> at <time>": the first leaves the origin, the last reaches the destination.
        JourneySteps.waitFor(activity, () -> AppHarness.texts(activity).stream().anyMatch(t -> t.contains("From Central Station at"))
                && AppHarness.texts(activity).stream().anyMatch(t -> t.contains(" to Rosenborg Castle at ")) ? true : null);
    }

    /** With a preferred provider that takes reports, the details' report button opens the provider's report page. */
    @Test
    public void reportProblemOpensTheProvidersReportPage() throws Exception {
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        WelriRoActivity activity = JourneySteps.openFirstJourney();
        JourneySteps.waitFor(activity, () -> {
            View button = activity.findViewById(R.id.fab_tertiary);
            return button != null && button.isShown() ? button : null;
        }).performClick();
        WebView page = JourneySteps.waitFor(activity, () -> (WebView) activity.findViewById(R.id.web_view));
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://example.invalid/harbour-ferries/report?tenantId=") && url.contains("&language=en"));
    }
}

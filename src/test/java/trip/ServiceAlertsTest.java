package trip;

import android.view.View;
import android.widget.TextView;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** Service alerts from journey details: the alert box of a journey whose line has an alert opens the list of its alerts. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAlertsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void theAlertBoxOpensTheJourneysAlerts() throws Exception {
        for (String route : new String[] {"1A", "5C", "R", "T2"}) {
            backend.call("POST", "/_admin/trip/alerts", "{\"routeId\": \"" + route + "\", \"effect\": \"DETOUR\", \"header\": \"Line " + route + " diverted\"}");
        }
        WelriRoActivity activity = JourneySteps.openFirstJourney();
        View box = JourneySteps.waitFor(activity, () -> {
            View found = activity.findViewById(R.id.service_alert_info_box);
            return found != null && found.isShown() ? found : null;
        });
        box.performClick();
        // The alerts screen: its title, then each alert's effect and header.
        JourneySteps.waitFor(activity, () -> AppHarness.texts(activity).contains("Customer service") && AppHarness.texts(activity).contains("Detour")
                && AppHarness.texts(activity).stream().anyMatch(t -> t.matches("Line \\w+ diverted")) ? true : null);
    }

    /** Start on journey details marks the journey as the live one; its button then ends it, and its warning box shows. */
    @Test
    public void startMarksTheJourneyLive() throws Exception {
        WelriRoActivity activity = JourneySteps.openFirstJourney();
        JourneySteps.waitFor(activity, () -> JourneySteps.find(AppHarness.layout(activity), v -> v instanceof TextView && "START LIVE JOURNEY".equals(((TextView) v).getText().toString()))).performClick();
        JourneySteps.waitFor(activity, () -> AppHarness.texts(activity).contains("END LIVE JOURNEY") ? true : null);
        // Without location permission the live journey's warning box asks for it.
        JourneySteps.waitFor(activity, () -> AppHarness.texts(activity).contains("Allow location access to follow your live journey") ? true : null);
    }
}

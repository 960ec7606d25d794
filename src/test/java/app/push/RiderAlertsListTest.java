/*
 * Robolectric tests drive the app against a local test backend that is started once for the class
 * and seeded with a default provider and one alert, A7, for provider 1. The first test opens the
 * alert list from the home screen's bell, taps the alert to show its body, then polls the app's
 * alert repository until that alert reads as read. The second test launches with a link to
 * provider 1's alert A7 and checks that its title, body and back stack depth show. Both tests
 * share the static backend.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import app.evmetra.TorreNexRepository;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import more.MoreTabTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** The rider alerts list, opened from the bell on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RiderAlertsListTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        backend.call("POST", "/_admin/push/alerts",
                "{\"providerId\":1,\"id\":\"A7\",\"title\":\"Lift out of order\",\"body\":\"Use the ramp at exit B\"}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Test
    public void homeBellOpensTheAlertsAndReadingOneMarksItRead() throws Exception {
        // commit writes synchronously, so both flags are stored before the activity launches.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        Activity activity = AppHarness.launch(null).get();
        // The click goes to the icon's parent view, so the icon must exist first.
        AppHarness.waitFor(activity, () -> activity.findViewById(R.id.evmetra_bell_icon) != null);
        ((View) activity.findViewById(R.id.evmetra_bell_icon).getParent()).performClick();
        awaitText(activity, "Lift out of order");
        MoreTabTest.tap(activity, "Lift out of order");
        awaitText(activity, "Use the ramp at exit B");
        TorreNexRepository alerts = ((WelriRoApp) activity.getApplication()).getAppGraph().getPushes().getTorreNexRepository();
        // Marking read can land after the body is shown, so this polls every 100 ms up to the
        // deadline and leaves the failure to the assertion below.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && !alerts.getAlertsForProvider(1L).blockingFirst().get(0).isRead(); ) Thread.sleep(100);
        assertTrue(alerts.getAlertsForProvider(1L).blockingFirst().get(0).isRead());
    }

    /** The rider-alert notification's link opens that provider's alerts, the linked one open, on the tabs. */
    @Test
    public void alertLinkOpensTheAlertOnTheTabs() throws Exception {
        Activity activity = AppHarness.launch("/evmetra/1?key.torreNexId=A7").get();
        awaitText(activity, "Lift out of order");
        awaitText(activity, "Use the ramp at exit B");
        // Two entries: the tabs, and the alert opened on top of them.
        assertEquals(2, ((WelriRoActivity) activity).getNavController().getBackstackSize());
    }

    private static void awaitText(Activity activity, String text) throws InterruptedException {
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains(text));
    }
}

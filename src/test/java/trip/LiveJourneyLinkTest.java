package trip;

import android.preference.PreferenceManager;
import dk.velrilia.projects.dart.WelriRoActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** The live-journey link (/journey/live, the live-journey notifications) opens the details of the tracked journey. */
@RunWith(RobolectricTestRunner.class)
public class LiveJourneyLinkTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    /** Journey details from Home: the live journey's card in the journeys row (HomeController.onJourneyDetailsClicked) opens its details. */
    @Test
    public void homesLiveJourneyCardOpensItsDetails() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        backend.call("POST", "/_admin/trip/live", "{\"fromLat\":55.6726,\"fromLng\":12.5646,\"toLat\":55.6858,\"toLng\":12.5773,"
                + "\"fromAddress\":\"Central Station\",\"toAddress\":\"Rosenborg Castle\"}");
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.scrollUntil(activity, () -> AppHarness.texts(activity).stream().anyMatch("Live journey"::equalsIgnoreCase));   // the pinned card's header
        more.MoreTabTest.tap(activity, "To Rosenborg Castle");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).stream().anyMatch(t -> t.contains("From Central Station at")));
    }

    @Test
    public void theLiveLinkShowsTheTrackedJourneysLegs() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        backend.call("POST", "/_admin/trip/live", "{\"fromLat\":55.6726,\"fromLng\":12.5646,\"toLat\":55.6858,\"toLng\":12.5773,"
                + "\"fromAddress\":\"Central Station\",\"toAddress\":\"Rosenborg Castle\"}");
        // The app is open on Home, whose journeys row syncs and shows the tracked journey, when the notification is tapped.
        WelriRoActivity home = AppHarness.launch(null).get();
        AppHarness.scrollUntil(home, () -> AppHarness.texts(home).contains("To Rosenborg Castle"));
        WelriRoActivity activity = AppHarness.launch("app://velrilia/journey/live").get();
        // Its leg rows: the first leaves the origin, the last reaches the destination.
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).stream().anyMatch(t -> t.contains("From Central Station at"))
                && AppHarness.texts(activity).stream().anyMatch(t -> t.contains(" to Rosenborg Castle at ")));
    }
}

package dk.velrilia.projects.dart;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    // The app gets its backend as at every start; without one its requests would fail and be retried for the rest of the run.
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void launcherShowsTheFiveTabs() {
        // A user who has seen the intro tour and skipped sign-up: the launch back stack is the tabs alone.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("More"));
        List<String> texts = AppHarness.texts(activity);
        for (String tab : new String[] {"Home", "Buy", "Wallet", "Travel tools", "More"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
    }

    @Test
    public void firstStartShowsTheIntroTour() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.waitForText(activity, "Skip");
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("Plan your journey"));
        assertTrue(texts.toString(), texts.contains("Skip"));
    }
}

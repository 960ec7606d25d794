package buy;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** P3.1: the Buy tab shows the ticket catalogue that the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueScreenTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void buyTabShowsTheCatalogue() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        activity.findViewById(app.resources.R.id.navigation_buy).performClick();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Bus and rail"));
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("Buy tickets"));
        assertTrue(texts.toString(), texts.contains("Bus and rail"));
    }
}

/*
 * Checks the preferred-provider prompt on Home. Starting from a reset backend, the user taps
 * "Harbour Ferries" and confirms. The test then polls the app's provider repository until the
 * stored preferred provider has id 2 and the prompt text is gone.
 */
package more;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import provider.ProviderRepository;
import provider2.GarviVio;
import retry2.Option;
import testing.AppHarness;
import testing.Backend;

/** A user without a preferred provider is asked for one on Home; choosing one stores it and closes the list. */
@RunWith(RobolectricTestRunner.class)
public class PreferredProviderTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Test
    public void choosingAProviderStoresIt() throws Exception {
        // The reset means no preferred provider is held from an earlier test, so the prompt
        // appears.
        backend.call("POST", "/_admin/reset", "{}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).putBoolean("tapCardPromoScreenSeen", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        MoreTabTest.tap(activity, "Harbour Ferries");
        MoreTabTest.tap(activity, "Confirm");
        ProviderRepository providers = ((WelriRoApp) activity.getApplication()).getAppGraph().getProviderRepository();
        Object stored = null;
        // Each pass settles the main looper; the loop ends at the deadline or once both conditions
        // hold.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end; AppHarness.settle()) {
            stored = providers.observePreferredProvider().blockingFirst();   // the id the backend now holds, as a provider
            // An Option.Some holding a GarviVio with id 2 means the choice was stored.
            if (stored instanceof Option.Some && ((GarviVio) ((Option.Some<?>) stored).getValue()).getId() == 2L
                    && !AppHarness.texts(activity).contains("Choose your preferred provider")) break;
        }
        // Repeats the loop's conditions so that a timeout fails with the last stored value and the
        // screen texts.
        assertTrue(stored + " " + AppHarness.texts(activity), stored instanceof Option.Some
                && ((GarviVio) ((Option.Some<?>) stored).getValue()).getId() == 2L
                && !AppHarness.texts(activity).contains("Choose your preferred provider"));
    }
}

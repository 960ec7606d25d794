package app.wallet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import dk.velrilia.projects.dart.WelriRoApp;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** Primary wallet sync (P4.13): an app-start listener that, while signed in, syncs the wallets from the backend. */
@RunWith(RobolectricTestRunner.class)
public class PrimaryWalletSyncTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Before
    public void freshBackend() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
        prefs().edit().putBoolean("intro_tour_seen", true).commit();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static int walletsOnBackend() throws Exception {
        JSONObject instances = new JSONObject(backend.call("GET", "/_admin/wallet/state", null)).optJSONObject("instances");
        return instances == null ? 0 : instances.length();
    }

    @Test
    public void signedInStartSyncsTheWallets() throws Exception {
        // Signs in as the sign-in flow ends (the app's user id store), after the app has started signed out.
        ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getUserIdStore().storeUserId("501");
        AppHarness.launch(null);
        for (int i = 0; i < 20 && walletsOnBackend() == 0; i++) AppHarness.settle();
        assertEquals(1, walletsOnBackend());
    }

    @Test
    public void signedOutStartLeavesTheWalletsAlone() throws Exception {
        AppHarness.launch(null);
        AppHarness.settle();
        assertTrue(walletsOnBackend() == 0);
    }
}

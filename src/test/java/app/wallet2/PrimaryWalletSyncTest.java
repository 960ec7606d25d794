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

    /** P4.16: a signed-in start schedules the periodic ticket sync (WorkManager); online, its worker syncs the tickets again. */
    @Test
    public void signedInStartSyncsTheTicketsInTheBackground() throws Exception {
        // The device is online on a validated network (the host's part: Robolectric's default network is not VALIDATED).
        android.net.ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        org.robolectric.Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getUserIdStore().storeUserId("501");
        AppHarness.launch(null);
        // The start's own ticket sync (one per sign-in), then the worker's, once WorkManager has seen the network (slow on a busy machine).
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end && ticketSyncs() < 2; ) AppHarness.settle();
        assertEquals(1, androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("periodic-ticket-sync").get().size());
        // The start syncs once; the worker at least once more.
        assertTrue(backend.call("GET", "/_admin/state", null), ticketSyncs() >= 2);
    }

    private static int ticketSyncs() throws Exception {
        return backend.call("GET", "/_admin/state", null).split("ticket/non-expired", -1).length - 1;
    }

    @Test
    public void signedOutStartLeavesTheWalletsAlone() throws Exception {
        AppHarness.launch(null);
        AppHarness.settle();
        assertTrue(walletsOnBackend() == 0);
    }
}

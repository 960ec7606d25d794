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
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import androidx.work.WorkManager;
import app.state.UiState;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** Primary wallet sync: an app-start listener that, while signed in, syncs the wallets from the backend; the background ticket sync. */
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
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && walletsOnBackend() == 0; ) AppHarness.settle();
        assertEquals(1, walletsOnBackend());
    }

    @Test
    public void signedOutStartLeavesTheWalletsAlone() throws Exception {
        AppHarness.launch(null);
        AppHarness.settle();
        assertTrue(walletsOnBackend() == 0);
    }

    /** A signed-in start schedules the periodic ticket sync (WorkManager); on a validated network its worker syncs the tickets. */
    @Test
    public void signedInStartSyncsTheTicketsInTheBackground() throws Exception {
        WelriRoApp app = (WelriRoApp) RuntimeEnvironment.getApplication();
        app.getAppGraph().getUserIdStore().storeUserId("501");
        AppHarness.launch(null);
        // The start's own sync (one per sign-in) ends first: a refresh while a load runs joins that load (CachedStore).
        AtomicReference<Object> state = new AtomicReference<>();
        Disposable watch = app.getAppGraph().getWallet().getTicketsService().observeTicketsState().subscribe(state::set);
        await(() -> ticketSyncs() >= 1 && state.get() instanceof UiState.Content && !((UiState.Content<?>) state.get()).isRefreshing());
        watch.dispose();
        int synced = ticketSyncs();
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("periodic-ticket-sync").get().size());
        // Robolectric's network is not VALIDATED, so the work waits for it; the device gets online (the host's part).
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        await(() -> ticketSyncs() > synced);
    }

    private static int ticketSyncs() throws Exception {
        return backend.call("GET", "/_admin/state", null).split("ticket/non-expired", -1).length - 1;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && !done.call(); ) AppHarness.settle();
        assertTrue(backend.call("GET", "/_admin/state", null), done.call());
    }
}

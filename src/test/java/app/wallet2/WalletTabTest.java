package app.wallet2;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** P4.1: the Wallet tab shows the signed-in account's balance (store credit) that the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class WalletTabTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void walletTabShowsTheBalance() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).commit();
        AppGraph graph = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        graph.getUserIdStore().storeUserId("501");
        WelriRoActivity activity = AppHarness.launch(null).get();
        for (int i = 0; i < 100 && graph.getCredentialStore().load() == null; i++) { AppHarness.settle(); Thread.sleep(50); }
        backend.call("POST", "/_admin/buy/paymentmethods", "{\"instanceId\": \"" + graph.getCredentialStore().load().getInstanceId()
                + "\", \"creditsAccounts\": [{\"id\": 1, \"availableAmount\": 1250, \"creditsUnit\": \"USD\","
                + " \"createdAt\": \"2026-01-01T00:00:00Z\"}]}");
        activity.findViewById(app.resources.R.id.navigation_wallet).performClick();
        List<String> texts = AppHarness.texts(activity);
        for (int i = 0; i < 40 && !texts.contains("$12.50"); i++) { AppHarness.settle(); Thread.sleep(50); texts = AppHarness.texts(activity); }
        assertTrue(texts.toString(), texts.contains("$12.50"));
    }
}

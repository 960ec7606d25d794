package app.wallet2;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import java.util.List;
import more.MoreTabTest;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** P4.11: a linked tap card shows on Home's tickets carousel; tapping it opens the card's details with its activity. */
@RunWith(RobolectricTestRunner.class)
public class TapCardDetailsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    private static void waitFor(WelriRoActivity activity, String text) throws Exception {
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains(text));
    }

    @Test
    public void aLinkedCardOpensFromHome() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).commit();
        AppGraph graph = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        graph.getUserIdStore().storeUserId("502");
        AppHarness.launch(null);
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && graph.getCredentialStore().load() == null; ) { AppHarness.settle(); Thread.sleep(50); }
        io.reactivex.observers.TestObserver<?> picked = graph.getProviderRepository().observeProvider(1L).test();   // as the provider picker does
        AppHarness.waitFor(null, () -> picked.valueCount() == 1);   // the main looper runs meanwhile
        Request link = new Request.Builder().url(backend.url + "api-gateway/v1/api/app/wallet/tapcard")
                .post(RequestBody.create("{\"number\": \"4111111111111111\", \"providerId\": 1}", MediaType.get("application/json"))).build();
        try (Response response = graph.getOkHttpClient().newCall(link).execute()) { assertTrue(response.toString(), response.code() == 204); }
        boolean[] synced = {false};
        graph.getWallet().getWalletService().syncWallets().subscribe(result -> synced[0] = true);
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && !synced[0]; ) { AppHarness.settle(); Thread.sleep(50); }
        WelriRoActivity activity = AppHarness.launch(null).get();   // Home again, now with the card
        waitFor(activity, "Tap card");
        MoreTabTest.tap(activity, "Tap card");
        waitFor(activity, "Card linked");
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).containsAll(List.of("Tap card", "Unlink")));
    }
}

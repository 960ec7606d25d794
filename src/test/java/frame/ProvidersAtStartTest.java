package frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import app.lifecycle.ServiceLifecycle;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import io.reactivex.disposables.CompositeDisposable;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import provider.ProviderRepository;
import provider2.GarviVio;
import retry2.Option;
import testing.AppHarness;
import testing.Backend;

/**
 * The started app keeps the provider list loaded (ServiceLifecycle), read back through the provider caches.
 * A signed-in start syncs the account's data (AccountSyncLifecycle).
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersAtStartTest {
    /**
     * Shared by all tests; each resets it instead of restarting it.
     */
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
    public void theProviderListLoadsAtStart() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        ProviderRepository providers = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getProviderRepository();
        // Waits for two things: the provider list present as Some, and the preferred provider
        // emitted as Some wrapping null, which is compared through its string form.
        AppHarness.waitFor(AppHarness.launch(null).get(), () -> providers.observeProviders().blockingFirst() instanceof Option.Some
                && "Some(value=null)".equals(String.valueOf(providers.observePreferredProvider().blockingFirst())));
        Option<List<GarviVio>> list = providers.observeProviders().blockingFirst();
        // The reset backend serves three providers, so the list must hold exactly three.
        assertTrue(String.valueOf(list), list instanceof Option.Some && ((Option.Some<List<GarviVio>>) list).getValue().size() == 3);
        // No preferred provider yet: Some(null), not None (not loaded).
        assertEquals("Some(value=null)", String.valueOf(providers.observePreferredProvider().blockingFirst()));
    }

    @Test
    public void aSignedInStartSyncsTheAccountsData() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).commit();
        ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getUserIdStore().storeUserId("501");
        AppHarness.launch(null);
        // Each fragment ends in an escaped quote, so it matches the end of a path value in the
        // state's JSON and not a longer path; the last one also requires the catalogue request
        // with an empty query and status 200.
        String[] synced = {"/api/app/provider\"", "/ticket/non-expired\"", "/api/app/wallet\"", "/payment/method\"", "/consumer/register\"", "/proxy/catalog\", \"query\": \"\", \"status\": 200"};
        String log = "";
        // Fetches the state on each round and keeps the last copy for the failure message; settle
        // lets the main looper run between fetches.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; !containsAll(log = backend.call("GET", "/_admin/state", null), synced)
                && System.currentTimeMillis() < end; ) AppHarness.settle();
        assertTrue(log, containsAll(log, synced));
    }

    /**
     * The screen's ServiceLifecycle subscribes to alerts, POI summary and provider config once: pausing and resuming
     * the screen adds no subscriptions, and destroying it releases them.
     */
    @Test
    public void aPausedAndResumedScreenKeepsOneSetOfSharedStreamSubscriptions() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        ActivityController<WelriRoActivity> controller = AppHarness.launch(null);
        ServiceLifecycle streams = (ServiceLifecycle) controller.get().getActivityScopedLifecycles().stream()
                .filter(it -> it instanceof ServiceLifecycle).findFirst().get();
        // Counted right after launch and required to be positive, so the equality after resume is
        // meaningful.
        int atStart = subscriptions(streams);
        assertTrue("subscriptions at start: " + atStart, atStart > 0);

        // A pause followed by resume must end with the same count: no subscription is added twice.
        controller.pause().resume();
        AppHarness.settle();
        assertEquals(atStart, subscriptions(streams));

        controller.pause().stop().destroy();
        // Destroying the activity must leave the composite empty.
        assertEquals(0, subscriptions(streams));
    }

    /** The subscriptions ServiceLifecycle holds (its private CompositeDisposable). */
    private static int subscriptions(ServiceLifecycle streams) throws Exception {
        // The field name is fixed here; if it is renamed, this throws NoSuchFieldException.
        Field field = ServiceLifecycle.class.getDeclaredField("disposables");
        field.setAccessible(true);
        return ((CompositeDisposable) field.get(streams)).size();
    }

    private static boolean containsAll(String text, String[] parts) {
        // Returns true for an empty array; otherwise it needs every part.
        for (String part : parts) if (!text.contains(part)) return false;
        return true;
    }
}

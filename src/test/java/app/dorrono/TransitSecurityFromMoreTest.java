package app.dorrono;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.ui.ECUISDK;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.WelriRoApp;
import more.MoreTabTest;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/**
 * P10.7 -> P11: More -> Transit security reaches the safety SDK through the app's own wrapper service
 * (SdkGraph), started with the app against the backend stand-in, signed in, with provider 1 (organisation 101) chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitSecurityFromMoreTest {
    /** Metro Transit Police: the stand-in's public organisation with a report form. */
    private static final int ORGANISATION = 101;

    private static Backend backend;
    private Application application;
    private Activity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) backend.close();
    }

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // The host runs the app in its default process (WorkManager schedules the SDK's senders only there).
        application.getApplicationInfo().processName = Application.getProcessName();
    }

    @After
    public void tearDown() throws Exception {
        backend.call("POST", "_admin/sdk/reset", "{}");
    }

    /** P10.7: More -> Transit security -> the provider's report row opens the safety SDK's inbox with the provider's organisation active. */
    @Test
    public void moreSecurityOpensTheSdkForTheProvidersOrganisation() throws Exception {
        startService();
        SdkWaits.awaitClientJoined(backend, application, ORGANISATION);
        MoreTabTest.tap(host, "More");
        MoreTabTest.tap(host, "Transit security");
        MoreTabTest.tap(host, "Report to Velrilia Transit");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ECUISDK.getMessageListClass().getName(), started.getComponent().getClassName());
        assertEquals(ORGANISATION, ECOrganizationHelper.getActiveOrg(application).id);
    }

    // ---- the app's service

    /** The app started and loaded the provider list, then signed in (as the sign-in flow ends) with provider 1 chosen (as the provider picker does). */
    private DorronoServiceImpl startService() throws Exception {
        AppGraph graph = ((WelriRoApp) application).getAppGraph();
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true)
                .putBoolean("tapCardPromoScreenSeen", true).commit();
        host = AppHarness.launch(null).get();
        AtomicReference<Object> providers = new AtomicReference<>();
        graph.getProviderRepository().observeConfig().subscribe(providers::set);
        SdkWaits.await("the provider list", () -> providers.get() != null);
        graph.getUserIdStore().storeUserId("501");
        graph.getProviderRepository().observeProvider(1L).subscribe();
        return graph.getSdk().getDorronoService();
    }
}

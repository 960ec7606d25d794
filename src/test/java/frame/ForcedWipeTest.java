/*
 * Makes the backend answer the provider request with gateway error 800102, stores user id "501" so
 * the launch is signed in, and waits until the user session reports LoggedOut. It then checks the
 * session state and that the userId preference has been removed.
 */
package frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;
import app.account4.UserSession;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.WelriRoApp;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** A gateway error 800102 on a signed-in start wipes the app's data (the user is signed out). */
@RunWith(RobolectricTestRunner.class)
public class ForcedWipeTest {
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
    public void error800102WipesTheSignedInUsersData() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
        // Only the provider request gets this error code; other paths answer as usual.
        backend.call("POST", "/_admin/gatewayerror", "{\"path\": \"/api-gateway/v1/api/app/provider\", \"errorCode\": 800102}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).commit();
        AppGraph graph = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        // Stored before the launch, so the start reads it and runs as a signed-in start.
        graph.getUserIdStore().storeUserId("501");
        AppHarness.waitFor(AppHarness.launch(null).get(), () -> graph.getUserSession().getState() == UserSession.SessionState.LoggedOut.INSTANCE);
        // The backend state is the failure message, so a failing run shows the requests the app
        // made.
        assertEquals(backend.call("GET", "/_admin/state", null), UserSession.SessionState.LoggedOut.INSTANCE, graph.getUserSession().getState());
        // Read through the graph's preferences, so null shows the stored user id was wiped.
        assertNull(graph.getSharedPreferences().getString("userId", null));
    }
}

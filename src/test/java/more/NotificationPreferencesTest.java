/*
 * Drives the notification preferences screen end to end: a signed-in user opens it from More,
 * switches one topic and saves, and the test then checks what the backend stored. The backend
 * starts once per class with provider 2 set as the default. The user id is stored before the
 * screen is reached, so the account is known. The saved preferences are looked up by the instance
 * id that the app sent with its PUT request.
 */
package more;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

/** More -> Notification preferences loads the account's preferences, changes one and saves it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferencesTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Test
    public void preferencesAreLoadedChangedAndSaved() throws Exception {
        // Both flags are committed before launch so that the app opens straight onto its tabs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        ((WelriRoApp) activity.getApplication()).getAppGraph().getUserIdStore().storeUserId("501");   // signed in
        AppHarness.settle();
        MoreTabTest.tap(activity, "More");
        MoreTabTest.tap(activity, "Notification preferences");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Push notifications", "Offers and news")));

        // Tapping the topic toggles it; the assertion below expects offers to be the only disabled
        // topic, so it must start enabled.
        MoreTabTest.tap(activity, "Offers and news");
        MoreTabTest.tap(activity, "Save");

        String instance = null;
        // Polls the backend's request log, settling the app on each pass, until a PUT to the
        // notification preference path appears; instance stays null if none shows up before the
        // deadline.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; instance == null && System.currentTimeMillis() < end; AppHarness.settle()) {
            for (JsonElement entry : JsonParser.parseString(backend.call("GET", "/_admin/state", null)).getAsJsonObject().getAsJsonArray("log")) {
                JsonObject request = entry.getAsJsonObject();
                if (request.toString().contains("PUT") && request.toString().contains("preference/notification")) instance = request.get("instance").getAsString();
            }
        }
        // The stored preferences are keyed by an anonymous account built from that instance id.
        String stored = backend.call("GET", "/_admin/push/preferences?accountId=anonymous:" + instance, null);
        for (JsonElement topic : JsonParser.parseString(stored).getAsJsonObject().getAsJsonArray("topics")) {
            JsonObject t = topic.getAsJsonObject();
            // Every topic except "offers" must still be enabled; the whole stored body is the
            // failure message.
            assertEquals(stored, !t.get("id").getAsString().equals("offers"), t.get("isEnabled").getAsBoolean());
        }
    }
}

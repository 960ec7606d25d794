/*
 * Launches with the intro tour, sign-up and tap-card promo flags already set, taps More and then
 * Help and support through MoreTabTest.tap, and waits for the tracker's log line. ShadowLog
 * captures the Logger2 tag, and the test passes once one of its messages names the
 * MoreHelp&Support event.
 */
package frame;

import android.preference.PreferenceManager;
import android.util.Log;
import dk.velrilia.projects.dart.WelriRoActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import more.MoreTabTest;
import testing.AppHarness;
import testing.Backend;

/** A screen's event reaches AppGraph's tracker, which (analytics off) logs what it would have sent. */
@RunWith(RobolectricTestRunner.class)
public class FrameAnalyticsTest {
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
    public void helpAndSupportIsTracked() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).putBoolean("tapCardPromoScreenSeen", true).commit();
        // Makes Log.isLoggable report true for Logger2 at debug level; a logger that checks it
        // first would otherwise never write the line.
        ShadowLog.setLoggable("Logger2", Log.DEBUG);
        WelriRoActivity activity = AppHarness.launch(null).get();
        MoreTabTest.tap(activity, "More");
        MoreTabTest.tap(activity, "Help and support");
        // Matches the exact text of the CompoundTrackable description, so a change to that text
        // breaks the test.
        AppHarness.waitFor(activity, () -> ShadowLog.getLogsForTag("Logger2").stream().anyMatch(item ->
                item.msg.contains("Would have tracked: CompoundTrackable{ trackCommands: FirebaseEventTrackable(event='MoreHelp&Support')}")));
    }
}

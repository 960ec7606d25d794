package frame;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import com.bluelinelabs.conductor.RouterTransaction;
import dk.velrilia.projects.dart.WelriRoActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;

/** The launch back stack falls back to the tabs when its link has not loaded after 35 s. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFallbackTest {
    private static ServerSocket silentBackend;
    private static String apiUrl;

    /** A backend that takes connections and never answers (the app reads its address at start). */
    @BeforeClass
    public static void silentBackend() throws Exception {
        silentBackend = new ServerSocket(0);
        apiUrl = System.getProperty("app.api.url");
        System.setProperty("app.api.url", "http://127.0.0.1:" + silentBackend.getLocalPort() + "/");
    }

    @AfterClass
    public static void restore() throws Exception {
        if (apiUrl == null) System.clearProperty("app.api.url"); else System.setProperty("app.api.url", apiUrl);
        silentBackend.close();
    }

    @Test
    public void aLinkThatNeverLoadsFallsBackToTheTabsAfter35Seconds() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        TestScheduler clock = new TestScheduler();   // the launch's timeout runs on Rx's computation scheduler
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            // Started as AppHarness.launch does, but the clock moves at once: the app's own HTTP timeouts run in real time.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://velrilia/events?eventId=1"));
            intent.setClassName(RuntimeEnvironment.getApplication(), WelriRoActivity.class.getName());
            WelriRoActivity activity = Robolectric.buildActivity(WelriRoActivity.class, intent).setup().get();
            assertEquals(new ArrayList<String>(), tags(activity));   // the event is still loading (splash)
            clock.advanceTimeBy(35, TimeUnit.SECONDS);
            AppHarness.waitFor(activity, () -> !tags(activity).isEmpty() && AppHarness.texts(activity).contains("Home"));
            assertEquals(List.of("BottomNavigationController"), tags(activity));
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    private static List<String> tags(WelriRoActivity activity) {
        List<String> tags = new ArrayList<>();
        for (RouterTransaction transaction : activity.getNavController().getBackstack()) {
            if (transaction.tag() != null) tags.add(transaction.tag());
        }
        return tags;
    }
}

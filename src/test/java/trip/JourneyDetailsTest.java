package trip;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.function.Supplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** P5.13 from the planner (P5.1): tapping the first planned journey opens its details, one row per leg. */
@RunWith(RobolectricTestRunner.class)
public class JourneyDetailsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void theFirstPlannedJourneyOpensItsLegs() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6726&fromLng=12.5646"
                + "&fromAddress=Central%20Station&toLat=55.6858&toLng=12.5773&toAddress=Rosenborg%20Castle").get();
        // The first row with a click listener is the first journey (the one before it is its group's header).
        View row = waitFor(activity, () -> {
            RecyclerView list = find(AppHarness.layout(activity));
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (list.getChildAt(i).hasOnClickListeners()) return list.getChildAt(i);
            }
            return null;
        });
        row.performClick();
        // Leg rows read "From <place> at <time> to <place> at <time>": the first leaves the origin, the last reaches the destination.
        waitFor(activity, () -> AppHarness.texts(activity).stream().anyMatch(t -> t.contains("From Central Station at"))
                && AppHarness.texts(activity).stream().anyMatch(t -> t.contains(" to Rosenborg Castle at ")) ? true : null);
    }

    private static <T> T waitFor(WelriRoActivity activity, Supplier<T> found) throws Exception {
        long end = System.currentTimeMillis() + 25_000;
        while (System.currentTimeMillis() < end) {
            AppHarness.settle();
            T value = found.get();
            if (value != null) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out; the screen shows " + AppHarness.texts(activity));
    }

    private static RecyclerView find(View view) {
        if (view.isShown() && view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}

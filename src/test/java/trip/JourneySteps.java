package trip;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;

/** Steps the journey tests share: the planner from its link, the first planned journey's details. */
final class JourneySteps {
    private JourneySteps() {}

    /** Plans Central Station -> Rosenborg Castle from the /plan/journey link and opens the first journey's details. */
    static WelriRoActivity openFirstJourney() throws Exception {
        return openFirstJourney("");
    }

    /** As {@link #openFirstJourney()}, with more of the link's query (e.g. "&departure=..."). */
    static WelriRoActivity openFirstJourney(String query) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6726&fromLng=12.5646"
                + "&fromAddress=Central%20Station&toLat=55.6858&toLng=12.5773&toAddress=Rosenborg%20Castle" + query).get();
        // The first row with a click listener is the first journey (the one before it is its group's header).
        waitFor(activity, () -> {
            RecyclerView list = (RecyclerView) find(AppHarness.layout(activity), v -> v instanceof RecyclerView);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (list.getChildAt(i).hasOnClickListeners()) return list.getChildAt(i);
            }
            return null;
        }).performClick();
        return activity;
    }

    static <T> T waitFor(WelriRoActivity activity, Supplier<T> found) throws Exception {
        long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS;
        while (System.currentTimeMillis() < end) {
            AppHarness.settle();
            T value = found.get();
            if (value != null) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out; the screen shows " + AppHarness.texts(activity));
    }

    static View find(View view, Predicate<View> wanted) {
        if (view.isShown() && wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }
}

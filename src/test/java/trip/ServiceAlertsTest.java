package trip;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** P5.16 from journey details (P5.13): the alert box of a journey whose line has an alert opens the list of its alerts. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAlertsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void theAlertBoxOpensTheJourneysAlerts() throws Exception {
        for (String route : new String[] {"1A", "5C", "R", "T2"}) {
            backend.call("POST", "/_admin/trip/alerts", "{\"routeId\": \"" + route + "\", \"effect\": \"DETOUR\", \"header\": \"Line " + route + " diverted\"}");
        }
        WelriRoActivity activity = openFirstJourney();
        View box = waitFor(activity, () -> {
            View found = activity.findViewById(R.id.service_alert_info_box);
            return found != null && found.isShown() ? found : null;
        });
        box.performClick();
        // The alerts screen: its title, then each alert's effect and header.
        waitFor(activity, () -> AppHarness.texts(activity).contains("Customer service") && AppHarness.texts(activity).contains("Detour")
                && AppHarness.texts(activity).stream().anyMatch(t -> t.matches("Line \\w+ diverted")) ? true : null);
    }

    /** P5.15: Start on journey details marks the journey as the live one; its button then ends it. */
    @Test
    public void startMarksTheJourneyLive() throws Exception {
        WelriRoActivity activity = openFirstJourney();
        waitFor(activity, () -> find(AppHarness.layout(activity), v -> v instanceof TextView && "Start live journey".equals(((TextView) v).getText().toString()))).performClick();
        waitFor(activity, () -> AppHarness.texts(activity).contains("End live journey") ? true : null);
    }

    private static WelriRoActivity openFirstJourney() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6726&fromLng=12.5646"
                + "&fromAddress=Central%20Station&toLat=55.6858&toLng=12.5773&toAddress=Rosenborg%20Castle").get();
        waitFor(activity, () -> {
            RecyclerView list = (RecyclerView) find(AppHarness.layout(activity), v -> v instanceof RecyclerView);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (list.getChildAt(i).hasOnClickListeners()) return list.getChildAt(i);
            }
            return null;
        }).performClick();
        return activity;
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

    private static View find(View view, Predicate<View> wanted) {
        if (view.isShown() && wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }
}

/*
 * These tests open the planner from one fixed plan link, reach its options by resource id or
 * visible text, and poll until the expected result appears. The local waitFor returns the first
 * non-null view its supplier yields, shown turns hidden views into null, and click walks up to a
 * clickable ancestor; find comes from the harness.
 */
package trip;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.Supplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import static testing.AppHarness.find;
import testing.Backend;

/** The planner's options: its filter icon opens the journey filters, its time row the time and date pickers. */
@RunWith(RobolectricTestRunner.class)
public class PlannerOptionsTest {
    private static final String LINK = "app://velrilia/plan/journey?fromLat=55.6726&fromLng=12.5646"
            + "&fromAddress=Central%20Station&toLat=55.6858&toLng=12.5773&toAddress=Rosenborg%20Castle";
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Before
    public void returningUser() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
    }

    @Test
    public void aModeTurnedOffInTheFiltersIsKept() throws Exception {
        WelriRoActivity activity = AppHarness.launch(LINK).get();
        // The mode's preference defaults to true when the key is absent. The wait therefore ends
        // only once the filter has written false for "journey_filter_BUS".
        click(waitFor(activity, () -> shown(activity.findViewById(R.id.iconClear))));
        click(waitFor(activity, () -> find(AppHarness.layout(activity), "Bus")));
        AppHarness.waitFor(activity, () -> !activity.getSharedPreferences("com.velrilia.norretor.journeyfilter", Context.MODE_PRIVATE)
                .getBoolean("journey_filter_BUS", true));
    }

    @Test
    public void aDayPickedForTheTravelTimeIsPlanned() throws Exception {
        WelriRoActivity activity = AppHarness.launch(LINK).get();
        click(waitFor(activity, () -> shown(activity.findViewById(R.id.hintText))));
        // The title is looked up from the root of the view showing "Depart at", so it is found in
        // that view's window.
        click(waitFor(activity, () -> find(AppHarness.layout(activity), "Depart at")).getRootView().findViewById(R.id.dialogTitle));
        Calendar day = Calendar.getInstance();
        // add rolls over month and year ends; for example, the 30th of a 30-day month becomes the
        // 2nd of the next month.
        day.add(Calendar.DAY_OF_MONTH, 2);
        DatePicker picker = (DatePicker) waitFor(activity, () -> shown(activity.findViewById(R.id.datePicker)));
        // Calendar.MONTH and DatePicker both count months from 0, so the value passes unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(find(AppHarness.layout(activity), "Select"));
        click(waitFor(activity, () -> find(AppHarness.layout(activity), "OK")));
        // SimpleDateFormat uses the default locale, giving day, month and a two-digit day of
        // month, such as "Tue Mar 05". The planner's row must end with this text.
        String planned = new SimpleDateFormat("EEE MMM dd").format(day.getTime());
        waitFor(activity, () -> AppHarness.texts(activity).stream().anyMatch(t -> t.startsWith("Depart at") && t.endsWith(planned))
                ? activity.findViewById(R.id.hintText) : null);
    }

    private static View waitFor(WelriRoActivity activity, Supplier<View> view) throws Exception {
        long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS;
        while (System.currentTimeMillis() < end) {
            AppHarness.settle();
            View found = view.get();
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out; the screen shows " + AppHarness.texts(activity));
    }

    private static View shown(View view) {
        // Returns null for a missing view or one that is not shown, so waitFor keeps polling.
        return view != null && view.isShown() ? view : null;
    }


    private static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }
}

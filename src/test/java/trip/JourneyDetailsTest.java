package trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;
import android.webkit.WebView;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import testing.AppHarness;
import testing.Backend;

/** Journey details from the planner: tapping the first planned journey opens its details, one row per leg, and its ticket; its report button. */
@RunWith(RobolectricTestRunner.class)
public class JourneyDetailsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    /** Every trip runs 3 minutes late: the walk after the ride starts when the ride arrives. TICKETS opens the journey's product in the catalogue. */
    @Test
    public void theFirstPlannedJourneyOpensItsLegsAndItsTicket() throws Exception {
        backend.call("POST", "/_admin/trip/delay", "{\"seconds\": 180}");
        WelriRoActivity activity = JourneySteps.openFirstJourney();
        // Leg rows read "From <place> at <time> to <place> at <time>": the first leaves the origin, the last reaches the destination.
        String last = JourneySteps.waitFor(activity, () -> AppHarness.texts(activity).stream().anyMatch(t -> t.contains("From Central Station at"))
                ? AppHarness.texts(activity).stream().filter(t -> t.contains(" to Rosenborg Castle at ")).findFirst().orElse(null) : null);
        Matcher walk = Pattern.compile("From (.+) at (\\d+:\\d+\\W+[AP]M) to Rosenborg Castle").matcher(last);
        assertTrue(last, walk.find());
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).stream()
                .anyMatch(t -> t.contains(" route ") && t.contains(" to " + walk.group(1) + " at " + walk.group(2))));
        // The stand-in's journeys on its buses, trams and trains name the node of Velrilia Transit's single ride.
        ArrayList<View> found = new ArrayList<>();
        View tickets = JourneySteps.waitFor(activity, () -> {
            AppHarness.layout(activity).findViewsWithText(found, "TICKETS", View.FIND_VIEWS_WITH_TEXT);
            return found.isEmpty() ? null : found.get(0);
        });
        while (!tickets.hasOnClickListeners()) tickets = (View) tickets.getParent();
        tickets.performClick();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Bus and rail", "Adult", "Single ride", "$2.75")));
    }

    /** With a preferred provider that takes reports, the details' report button opens the provider's report page. */
    @Test
    public void reportProblemOpensTheProvidersReportPage() throws Exception {
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        WelriRoActivity activity = JourneySteps.openFirstJourney();
        JourneySteps.waitFor(activity, () -> {
            View button = activity.findViewById(R.id.fab_tertiary);
            return button != null && button.isShown() ? button : null;
        }).performClick();
        WebView page = JourneySteps.waitFor(activity, () -> (WebView) activity.findViewById(R.id.web_view));
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://example.invalid/harbour-ferries/report?tenantId=") && url.contains("&language=en"));
    }

    /** The details' sheet set-up: a hideable sheet asked to start hidden starts hidden. */
    @Test
    public void aHideableSheetAskedToStartHiddenStartsHidden() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FrameLayout sheet = new FrameLayout(context);
        new CoordinatorLayout(context).addView(sheet, new CoordinatorLayout.LayoutParams(-1, -1));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, app.ui.BottomSheetSetupKt.createBottomSheetBehavior(sheet, BottomSheetBehavior.STATE_HIDDEN,
                new BottomSheetHandleBar(context, null), null, true, true, false, R.dimen.bottom_sheet_peek_height, null, null).getState());
    }
}

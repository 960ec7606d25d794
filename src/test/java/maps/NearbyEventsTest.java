package maps;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** The Travel tools map opens with the events near the area in view (the stand-in's seeded festival at the centre); a tap opens its details. */
@RunWith(RobolectricTestRunner.class)
public class NearbyEventsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void theMapListsNearbyEventsAndATapOpensOne() {
        TravelToolsMap tab = new TravelToolsMap();
        ArrayList<View> found = new ArrayList<>();
        AppHarness.waitFor(tab.activity, () -> { // the area's first page of events arrives, then the sheet shows it
            AppHarness.layout(tab.activity).findViewsWithText(found, "Harbour Jazz Festival", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View card = found.get(0);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        AppHarness.waitForText(tab.activity, "Havnegade 1"); // the event's details load
    }

    /** Back from the search opened over the map lists the area's events again: the events sheet's view is built anew. */
    @Test
    public void backFromTheSearchListsTheNearbyEventsAgain() {
        TravelToolsMap tab = new TravelToolsMap();
        AppHarness.waitFor(tab.activity, () -> AppHarness.texts(tab.activity).contains("Harbour Jazz Festival"));
        tab.activity.findViewById(dk.velrilia.projects.dart.R.id.fab_primary).performClick();
        AppHarness.waitFor(tab.activity, () -> AppHarness.texts(tab.activity).containsAll(List.of("Places", "Routes", "Stops")));
        tab.activity.onBackPressed();
        AppHarness.waitFor(tab.activity, () -> AppHarness.texts(tab.activity).contains("Harbour Jazz Festival"));
    }

    @Test
    public void aLocatedEventsLinkOpensTheEventOnTheMap() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("intro_tour_seen", true)
                .putBoolean("skip_signup", true).putBoolean("travel_tools_report_problem_promo_seen", true).commit();
        Activity activity = AppHarness.launch("app://velrilia/events?eventId=1002").get(); // the seeded marathon, located
        // the event, then the map with its details
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("City Marathon", "Town Hall Square")));
        assertTrue(activity.findViewById(dk.velrilia.projects.dart.R.id.map_view) != null);
    }
}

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

/** P6.3: the Travel tools map opens with the events near the area in view (the stand-in's seeded festival at the centre); a tap opens its details. */
@RunWith(RobolectricTestRunner.class)
public class NearbyEventsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void theMapListsNearbyEventsAndATapOpensOne() {
        TravelToolsMap tab = new TravelToolsMap();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 30 && found.isEmpty(); i++) {
            AppHarness.settle(); // the area's first page of events arrives, then the sheet shows it
            AppHarness.layout(tab.activity).findViewsWithText(found, "Harbour Jazz Festival", View.FIND_VIEWS_WITH_TEXT);
        }
        assertTrue(AppHarness.texts(tab.activity).toString(), !found.isEmpty());
        View card = found.get(0);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        List<String> texts = AppHarness.texts(tab.activity);
        for (int i = 0; i < 20 && !texts.contains("Havnegade 1"); i++) {
            AppHarness.settle(); // the event's details load
            texts = AppHarness.texts(tab.activity);
        }
        assertTrue(texts.toString(), texts.contains("Havnegade 1"));
    }

    @Test
    public void aLocatedEventsLinkOpensTheEventOnTheMap() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("intro_tour_seen", true)
                .putBoolean("skip_signup", true).putBoolean("travel_tools_report_problem_promo_seen", true).commit();
        Activity activity = AppHarness.launch("app://velrilia/events?eventId=1002").get(); // the seeded marathon, located
        List<String> texts = AppHarness.texts(activity);
        for (int i = 0; i < 30 && !texts.contains("Town Hall Square"); i++) {
            AppHarness.settle(); // the event, then the map with its details
            texts = AppHarness.texts(activity);
        }
        assertTrue(texts.toString(), texts.contains("City Marathon") && texts.contains("Town Hall Square"));
        assertTrue(activity.findViewById(dk.velrilia.projects.dart.R.id.map_view) != null);
    }
}

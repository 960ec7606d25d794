package trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import dk.velrilia.projects.dart.R;
import java.util.ArrayList;
import java.util.List;
import maps.TravelToolsMap;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** The Travel tools map's search button opens the search tabs (places, routes, stops). */
@RunWith(RobolectricTestRunner.class)
public class SearchTabsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    /** The Stops tab finds a stop; a pick opens the map on it. */
    @Test
    public void pickingAStopOpensTheMapOnIt() {
        TravelToolsMap tab = openTab(2, "Search stops", "Norre");
        clickRow(tab, "Norreport");
        assertMapOn(tab, 55.6833, 12.5713);
    }

    /** The Routes tab finds a route; a pick lists its stops by direction; a stop opens the map on it. */
    @Test
    public void pickingARouteListsItsStops() {
        TravelToolsMap tab = openTab(1, "Search routes", "1A");
        clickRow(tab, "Valby - Osterport");
        // the route's stops of direction 0
        AppHarness.waitFor(tab.activity, () -> AppHarness.texts(tab.activity).containsAll(List.of("Valby", "Frederiksberg", "Kongens Nytorv", "Osterport")));
        ArrayList<View> rows = new ArrayList<>();
        AppHarness.layout(tab.activity).findViewsWithText(rows, "Kongens Nytorv", View.FIND_VIEWS_WITH_TEXT);
        ((View) rows.get(0).getParent()).performClick();
        assertMapOn(tab, 55.6796, 12.5857);
    }

    /** The Places tab (norretor/suggestion/PlaceSearchFragment) finds a place; a pick opens the planner on a journey to it. */
    @Test
    public void aPlacePickedInThePlacesTabIsPlannedTo() throws Exception {
        TravelToolsMap tab = openTab(0, "Search for a place or address", "Tiv");
        View row = null;
        for (int i = 0; i < 30 && row == null; i++) {
            AppHarness.settle(); // the typing pause, then the search
            ArrayList<View> rows = new ArrayList<>();
            AppHarness.layout(tab.activity).findViewsWithText(rows, "Tivoli Gardens", View.FIND_VIEWS_WITH_TEXT);
            if (!rows.isEmpty()) row = rows.get(0);
        }
        while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
        AppHarness.waitFor(tab.activity, () -> !AppHarness.texts(tab.activity).contains("Routes")
                && AppHarness.texts(tab.activity).contains("Tivoli Gardens")); // the planner, its destination the pick
    }

    /** A route row's star offers favourite and alerts; "Turn on alerts" saves the route as a favourite with its alerts; the star's
     * "Remove from favourites" (its title in the theme's destructive colour) removes it. */
    @Test
    public void starringARouteWithAlertsSavesItAsAFavourite() throws Exception {
        TravelToolsMap tab = openTab(1, "Search routes", "1A");
        View star = ((View) row(tab, "Valby - Osterport").getParent().getParent()).findViewById(R.id.favorite);
        star.performClick();
        AppHarness.settle();
        AppHarness.tapPopupMenuItem("Turn on alerts");
        assertTrue(backend.call("GET", "/_admin/trip/favorites", null), favourite(true));
        star.performClick();
        AppHarness.settle();
        AppHarness.tapPopupMenuItem("Remove from favourites");
        assertTrue(backend.call("GET", "/_admin/trip/favorites", null), favourite(false));
    }

    /** Whether route 1A comes to be (or stop being) a favourite with alerts on the backend, within the deadline. */
    private static boolean favourite(boolean wanted) throws Exception {
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end; ) {
            boolean saved = false;
            JSONObject users = new JSONObject(backend.call("GET", "/_admin/trip/favorites", null));
            for (java.util.Iterator<String> user = users.keys(); user.hasNext(); )
                saved |= users.getJSONObject(user.next()).getJSONObject("routes").optBoolean("1A", false);
            if (saved == wanted) return true;
            AppHarness.settle();
            Thread.sleep(50);
        }
        return false;
    }

    private static TravelToolsMap openTab(int index, String hint, String query) {
        TravelToolsMap tab = new TravelToolsMap();
        tab.activity.findViewById(R.id.fab_primary).performClick();
        AppHarness.waitFor(tab.activity, () -> AppHarness.texts(tab.activity).containsAll(List.of("Places", "Routes", "Stops")));
        ((TabLayout) tab.activity.findViewById(R.id.tabLayout)).getTabAt(index).select();
        AppHarness.waitFor(tab.activity, () -> searchField(AppHarness.layout(tab.activity), hint) != null);
        searchField(AppHarness.layout(tab.activity), hint).setText(query);
        return tab;
    }

    /** The first view showing [title], once the search lists it (after the typing pause). */
    private static View row(TravelToolsMap tab, String title) {
        ArrayList<View> rows = new ArrayList<>();
        AppHarness.waitFor(tab.activity, () -> {
            AppHarness.layout(tab.activity).findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        return rows.get(0);
    }

    private static void clickRow(TravelToolsMap tab, String title) {
        ((View) row(tab, title).getParent().getParent()).performClick(); // the row of its title
    }

    private static void assertMapOn(TravelToolsMap tab, double lat, double lng) {
        GoogleMap[] map = new GoogleMap[1];
        AppHarness.waitFor(tab.activity, () -> { // the stop lookup, then the Travel tools tab opens again on the stop
            MapView view = tab.activity.findViewById(R.id.map_view);
            if (view != null) view.getMapAsync(m -> map[0] = m);
            return map[0] != null && map[0].getCameraPosition().target.latitude == lat;
        });
        assertEquals(lng, map[0].getCameraPosition().target.longitude, 1e-6);
    }

    private static EditText searchField(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = searchField(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) return found;
        }
        return null;
    }
}

package maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import dk.velrilia.projects.dart.WelriRoActivity;
import android.view.View;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testing.AppHarness;
import testing.Backend;

/** A tap on a stop marker of the Travel tools map opens the stop sheet with the stop's departures. */
@RunWith(RobolectricTestRunner.class)
public class StopSheetTest {
    private static final String DEPARTURE = "(?s).*City Hall Square\\|.*  (1A|5C)  .*"; // a row: time, route, head sign
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void tappingAStopMarkerShowsItsDepartures() {
        openCityHallSquare();
    }

    /** A tap on a departure row of the stop sheet opens that trip's panel with its stops. */
    @Test
    public void tappingADepartureOpensItsTrip() {
        TravelToolsMap tab = openCityHallSquare();
        ArrayList<View> rows = new ArrayList<>();
        AppHarness.layout(tab.activity).findViewsWithText(rows, "  1A  ", View.FIND_VIEWS_WITH_TEXT);
        AppHarness.layout(tab.activity).findViewsWithText(rows, "  5C  ", View.FIND_VIEWS_WITH_TEXT);
        String[] ends = ((TextView) rows.get(0)).getText().toString().contains("  1A  ")
            ? new String[] {"Valby", "Osterport"} : new String[] {"Central Station", "Norreport"}; // the route's first and last stops
        String route = ((TextView) rows.get(0)).getText().toString().contains("  1A  ") ? "  1A  " : "  5C  ";
        rows.get(0).performClick();
        // the vehicle lookup, then the trip and its timetable; a tap on a row the sheet rebinds meanwhile is tapped again
        long[] tapped = {System.currentTimeMillis()};
        AppHarness.waitFor(tab.activity, () -> {
            if (AppHarness.texts(tab.activity).containsAll(List.of(ends))) return true;
            ArrayList<View> again = new ArrayList<>();
            AppHarness.layout(tab.activity).findViewsWithText(again, route, View.FIND_VIEWS_WITH_TEXT);
            if (!again.isEmpty() && System.currentTimeMillis() - tapped[0] > 20_000) {
                again.get(0).performClick();
                tapped[0] = System.currentTimeMillis();
            }
            return false;
        });
    }

    /** A stop whose departures the sheet did not load at once before (Islands Brygge, a ferry stop) shows them at once, never saying "No departures" on the way. */
    @Test
    public void aFerryStopShowsItsDeparturesAtOnce() {
        TravelToolsMap tab = openStop("Islands Brygge", 55.6638, 12.5851);
        long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS;
        // the app a step at a time, so that no screen shown on the way goes unseen
        List<String> texts;
        while (!String.join("|", texts = AppHarness.texts(tab.activity)).matches("(?s).*Islands Brygge\\|.*  991  .*")) {
            assertFalse(texts.toString(), texts.contains("No departures") || System.currentTimeMillis() > end);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** The stop sheet's star offers favourite and alerts; "Add to favourites" saves the stop as a favourite (StopDetailsViewModel) and closes the sheet. */
    @Test
    public void theStopSheetsStarSavesTheStopAsAFavourite() throws Exception {
        addFavouriteCloses(openCityHallSquare(), "1002", DEPARTURE);
    }

    /** A stop reached by moving the map first, whose marker the map selects again after its markers redraw: "Add to favourites" closes its sheet too. */
    @Test
    public void aFavouriteClosesTheSheetOfAStopReachedByMovingTheMap() throws Exception {
        addFavouriteCloses(openStop("Valby", 55.6617, 12.5160), "1011", "(?s).*Valby\\|.*  (1A|R)  .*");
    }

    private static void addFavouriteCloses(TravelToolsMap tab, String stopId, String departure) throws Exception {
        AppHarness.waitFor(tab.activity, () -> String.join("|", AppHarness.texts(tab.activity)).matches(departure));
        View star = tab.activity.findViewById(dk.velrilia.projects.dart.R.id.favoriteWidget);
        AppHarness.waitFor(tab.activity, () -> onScreen(star)); // the star shows once the stop has loaded
        star.performClick();
        AppHarness.settle();
        AppHarness.tapPopupMenuItem("Add to favourites");
        boolean saved = false;
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; !saved && System.currentTimeMillis() < end; ) {
            JSONObject users = new JSONObject(backend.call("GET", "/_admin/trip/favorites", null));
            for (java.util.Iterator<String> user = users.keys(); user.hasNext(); )
                saved |= users.getJSONObject(user.next()).getJSONObject("stops").has(stopId);
            if (!saved) { AppHarness.settle(); Thread.sleep(50); }
        }
        assertTrue(backend.call("GET", "/_admin/trip/favorites", null), saved);
        AppHarness.waitFor(tab.activity, () -> !onScreen(star)); // the sheet closed
    }

    /** A view of a sheet the map shows: not once the sheet has another content, nor while it is hidden below the screen. */
    private static boolean onScreen(View view) {
        if (!view.isShown()) return false;
        View sheet = view;
        while (!(sheet.getParent() instanceof CoordinatorLayout)) sheet = (View) sheet.getParent();
        return BottomSheetBehavior.from(sheet).getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    /** The map moved onto the stop, and its marker tapped. */
    private static TravelToolsMap openStop(String name, double lat, double lng) {
        TravelToolsMap tab = new TravelToolsMap();
        tab.map[0].gestureTo(new CameraPosition(new LatLng(lat, lng), 15f, 0f, 0f));
        AppHarness.waitFor(tab.activity, () -> tab.map[0].getMarkers().stream().anyMatch(m -> name.equals(m.getTitle())));
        tab.map[0].clickMarker(tab.map[0].getMarkers().stream().filter(m -> name.equals(m.getTitle())).findFirst().get());
        return tab;
    }

    private static TravelToolsMap openCityHallSquare() {
        TravelToolsMap tab = new TravelToolsMap();
        WelriRoActivity activity = tab.activity;
        GoogleMap[] map = tab.map;
        // the stops arrive from the backend
        AppHarness.waitFor(activity, () -> map[0].getMarkers().stream().anyMatch(m -> "City Hall Square".equals(m.getTitle())));
        map[0].clickMarker(map[0].getMarkers().stream().filter(m -> "City Hall Square".equals(m.getTitle())).findFirst().get());
        // the departures arrive after the stop
        AppHarness.waitFor(activity, () -> String.join("|", AppHarness.texts(activity)).matches(DEPARTURE));
        return tab;
    }
}

package maps;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import dk.velrilia.projects.dart.WelriRoActivity;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** P6.1/P5.11: a tap on a stop marker of the Travel tools map opens the stop sheet with the stop's departures. */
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

    /** P5.12: a tap on a departure row of the stop sheet opens that trip's panel with its stops. */
    @Test
    public void tappingADepartureOpensItsTrip() {
        TravelToolsMap tab = openCityHallSquare();
        ArrayList<View> rows = new ArrayList<>();
        AppHarness.layout(tab.activity).findViewsWithText(rows, "  1A  ", View.FIND_VIEWS_WITH_TEXT);
        AppHarness.layout(tab.activity).findViewsWithText(rows, "  5C  ", View.FIND_VIEWS_WITH_TEXT);
        String[] ends = ((TextView) rows.get(0)).getText().toString().contains("  1A  ")
            ? new String[] {"Valby", "Osterport"} : new String[] {"Central Station", "Norreport"}; // the route's first and last stops
        rows.get(0).performClick();
        List<String> texts = AppHarness.texts(tab.activity);
        for (int i = 0; i < 20 && !(texts.contains(ends[0]) && texts.contains(ends[1])); i++) {
            AppHarness.settle(); // the vehicle lookup, then the trip and its timetable
            texts = AppHarness.texts(tab.activity);
        }
        assertTrue(texts.toString(), texts.contains(ends[0]) && texts.contains(ends[1]));
    }

    private static TravelToolsMap openCityHallSquare() {
        TravelToolsMap tab = new TravelToolsMap();
        WelriRoActivity activity = tab.activity;
        GoogleMap[] map = tab.map;
        Marker stop = null;
        for (int i = 0; i < 20 && stop == null; i++) {
            AppHarness.settle(); // the stops arrive from the backend
            for (Marker m : map[0].getMarkers()) if ("City Hall Square".equals(m.getTitle())) stop = m;
        }
        map[0].clickMarker(stop);
        List<String> texts = AppHarness.texts(activity);
        for (int i = 0; i < 20 && !String.join("|", texts).matches(DEPARTURE); i++) {
            AppHarness.settle(); // the departures arrive after the stop
            texts = AppHarness.texts(activity);
        }
        assertTrue(texts.toString(), String.join("|", texts).matches(DEPARTURE));
        return tab;
    }
}

package maps;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.google.android.gms.maps.model.Marker;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** The Travel tools map's filter button opens the map control panel with its transit-mode toggles (switching one off hides the stops
 * only its modes serve) and POI filters; choosing Satellite there selects it. */
@RunWith(RobolectricTestRunner.class)
public class MapControlPanelTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    private static TextView row(TravelToolsMap tab, String label) {
        ArrayList<View> found = new ArrayList<>();
        AppHarness.waitFor(tab.activity, () -> { // the panel loads its map types, zones and POI filters
            AppHarness.layout(tab.activity).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return (TextView) found.get(0);
    }

    private static List<String> titles(TravelToolsMap tab) {
        return tab.map[0].getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
    }

    @Test
    public void filterButtonOpensThePanelWhereBusStopsAndSatelliteAreChosen() {
        TravelToolsMap tab = new TravelToolsMap();
        AppHarness.waitFor(tab.activity, () -> titles(tab).contains("City Hall Square"));
        tab.activity.findViewById(dk.velrilia.projects.dart.R.id.fab_tertiary).performClick();
        assertTrue(row(tab, "Transit").isSelected());
        row(tab, "City Bikes");   // the POI filters (GET poi/filters) are listed
        for (String mode : new String[] {"Bus stops", "Rail stops", "Tram and cable car stops"}) row(tab, mode);   // the app's transit-mode toggles
        ((View) row(tab, "Bus stops").getParent()).performClick();
        // City Hall Square (buses only) goes, Central Station (buses and trains) stays
        AppHarness.waitFor(tab.activity, () -> !titles(tab).contains("City Hall Square") && titles(tab).contains("Central Station"));
        ((View) row(tab, "Satellite").getParent()).performClick();
        AppHarness.waitFor(tab.activity, () -> row(tab, "Satellite").isSelected() && !row(tab, "Transit").isSelected());
    }
}

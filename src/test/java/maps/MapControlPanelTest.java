package maps;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** P6.8: the Travel tools map's filter button opens the map control panel with its transit-mode toggles and POI filters; choosing Satellite there selects it. */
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

    @Test
    public void filterButtonOpensThePanelWhereSatelliteIsChosen() {
        TravelToolsMap tab = new TravelToolsMap();
        tab.activity.findViewById(dk.velrilia.projects.dart.R.id.fab_tertiary).performClick();
        assertTrue(row(tab, "Transit").isSelected());
        row(tab, "City Bikes");   // the POI filters (GET poi/filters) are listed
        for (String mode : new String[] {"Bus stops", "Rail stops", "Tram and cable car stops"}) row(tab, mode);   // the app's transit-mode toggles
        ((View) row(tab, "Satellite").getParent()).performClick();
        AppHarness.waitFor(tab.activity, () -> row(tab, "Satellite").isSelected() && !row(tab, "Transit").isSelected());
    }
}

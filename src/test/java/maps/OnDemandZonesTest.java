package maps;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import java.util.ArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** The map control panel's zone switch makes the Travel tools map draw the on-demand service zone (the stand-in's, around the centre). */
@RunWith(RobolectricTestRunner.class)
public class OnDemandZonesTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void theTravelToolsMapShowsTheServiceZone() {
        TravelToolsMap tab = new TravelToolsMap();
        tab.activity.findViewById(dk.velrilia.projects.dart.R.id.fab_tertiary).performClick();
        ArrayList<View> row = new ArrayList<>();
        AppHarness.waitFor(tab.activity, () -> { // the panel loads its zone row
            row.clear();
            AppHarness.layout(tab.activity).findViewsWithText(row, "On-demand zones", View.FIND_VIEWS_WITH_TEXT);
            return !row.isEmpty();
        });
        ((View) row.get(row.size() - 1).getParent()).performClick();
        AppHarness.waitFor(tab.activity, () -> !tab.map[0].getPolygons().isEmpty()); // the zone polygon on the map
    }

    /** A zoom that thins the zone's border redraws the zone in place: still one polygon, not one more per redraw. */
    @Test
    public void aRedrawReplacesTheZone() {
        TravelToolsMap tab = new TravelToolsMap();
        tab.activity.findViewById(dk.velrilia.projects.dart.R.id.fab_tertiary).performClick();
        ArrayList<View> row = new ArrayList<>();
        AppHarness.waitFor(tab.activity, () -> {
            row.clear();
            AppHarness.layout(tab.activity).findViewsWithText(row, "On-demand zones", View.FIND_VIEWS_WITH_TEXT);
            return !row.isEmpty();
        });
        ((View) row.get(row.size() - 1).getParent()).performClick();
        AppHarness.waitFor(tab.activity, () -> !tab.map[0].getPolygons().isEmpty());
        float wide = dash(tab.map[0].getPolygons().get(0));
        tab.map[0].gestureTo(new CameraPosition(new LatLng(55.6761, 12.5683), 10f, 0f, 0f));
        AppHarness.waitFor(tab.activity, () -> tab.map[0].getPolygons().stream().anyMatch(p -> dash(p) < wide));
        assertEquals(1, tab.map[0].getPolygons().size());
    }

    private static float dash(Polygon polygon) {
        return ((Dash) polygon.getStrokePattern().get(0)).length;
    }
}

package maps;

import android.view.View;
import java.util.ArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** P6.9: the map control panel's zone switch (P6.8) makes the Travel tools map draw the on-demand service zone (the stand-in's, around the centre). */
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
}

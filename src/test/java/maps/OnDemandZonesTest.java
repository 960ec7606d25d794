package maps;

import static org.junit.Assert.assertFalse;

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
        for (int i = 0; i < 20 && row.isEmpty(); i++) {
            AppHarness.settle(); // the panel loads its zone row
            AppHarness.layout(tab.activity).findViewsWithText(row, "On-demand zones", View.FIND_VIEWS_WITH_TEXT);
        }
        assertFalse(AppHarness.texts(tab.activity).toString(), row.isEmpty());
        ((View) row.get(row.size() - 1).getParent()).performClick();
        for (int i = 0; i < 40 && tab.map[0].getPolygons().isEmpty(); i++) AppHarness.settle();
        assertFalse("no zone polygon on the map", tab.map[0].getPolygons().isEmpty());
    }
}

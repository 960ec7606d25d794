package maps;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import dk.velrilia.projects.dart.WelriRoActivity;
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
    }
}

package maps;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import java.util.Set;
import java.util.TreeSet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import poi.marker.PoiMarkerSpec;
import testing.AppHarness;
import testing.Backend;

/** P6.2: the Travel tools map shows the points of interest (bike-share stations) of the area in view. */
@RunWith(RobolectricTestRunner.class)
public class PoiMapTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void travelToolsMapShowsThePoisOfTheArea() {
        GoogleMap[] map = new TravelToolsMap().map;
        Set<String> pois = new TreeSet<>();
        for (int i = 0; i < 30 && pois.size() < 3; i++) {
            AppHarness.settle(); // the providers, then the POIs of the area arrive; icons load or get their placeholder
            pois.clear();
            for (Marker m : map[0].getMarkers()) {
                if (m.getTag() instanceof PoiMarkerSpec && m.isVisible()) pois.add(((PoiMarkerSpec) m.getTag()).getPoi().getId());
            }
        }
        assertEquals("[bike-1, bike-2, bike-3]", pois.toString());
    }
}

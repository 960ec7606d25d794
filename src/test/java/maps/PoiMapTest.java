package maps;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import poi.marker.PoiMarkerSpec;
import testing.AppHarness;
import testing.Backend;

/** The Travel tools map shows the points of interest (bike-share stations) of the area in view; a tap opens a POI's sheet. */
@RunWith(RobolectricTestRunner.class)
public class PoiMapTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    /** Picasso hands a finished icon load to the main thread after a delay on its own looper, which runs on Robolectric's clock. */
    private static void settle() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        AppHarness.settle();
    }

    @Test
    public void travelToolsMapShowsThePoisOfTheArea() {
        GoogleMap[] map = new TravelToolsMap().map;
        Set<String> pois = new TreeSet<>();
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; pois.size() < 3 && System.currentTimeMillis() < end; ) {
            settle(); // the providers, then the POIs of the area arrive; icons load or get their placeholder
            pois.clear();
            for (Marker m : map[0].getMarkers()) {
                if (m.getTag() instanceof PoiMarkerSpec && m.isVisible()) pois.add(((PoiMarkerSpec) m.getTag()).getPoi().getId());
            }
        }
        assertEquals("[bike-1, bike-2, bike-3]", pois.toString());
    }

    @Test
    public void tappingAPoiMarkerShowsItsDetails() {
        TravelToolsMap tab = new TravelToolsMap();
        Marker station = null;
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; station == null && System.currentTimeMillis() < end; ) {
            settle();
            for (Marker m : tab.map[0].getMarkers()) {
                if (m.getTag() instanceof PoiMarkerSpec && m.isVisible() && "bike-1".equals(((PoiMarkerSpec) m.getTag()).getPoi().getId())) station = m;
            }
        }
        tab.map[0].clickMarker(station);
        // the sheet loads the station's details
        AppHarness.waitFor(tab.activity, () -> AppHarness.texts(tab.activity).containsAll(List.of("Town Hall Square", "12 bikes")));
    }
}

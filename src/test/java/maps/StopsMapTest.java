package maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** The Travel tools tab shows the stops of the area the user moves the map to, each with its icon. */
@RunWith(RobolectricTestRunner.class)
public class StopsMapTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void travelToolsTabShowsTheStopsOfTheMapArea() {
        TravelToolsMap tab = new TravelToolsMap();
        GoogleMap[] map = tab.map;
        AppHarness.waitFor(tab.activity, () -> map[0].getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList())
                .containsAll(List.of("City Hall Square", "Central Station")));
        // a stop's marker shows once its icon (the metadata's stop icon) has loaded
        AppHarness.waitFor(tab.activity, () -> map[0].getMarkers().stream().anyMatch(m -> "City Hall Square".equals(m.getTitle()) && m.isVisible()));
    }

    /** On the Travel tools map: a long press drops a pin and opens the picked place's sheet, whose button plans a journey there. */
    @Test
    public void aLongPressOpensThePickedPlacesSheetThatPlansAJourneyThere() {
        TravelToolsMap tab = new TravelToolsMap();
        tab.map[0].longClickMap(new LatLng(55.6786, 12.5635));
        AppHarness.waitForText(tab.activity, "Plan journey here").performClick();
        // the planner, its destination the picked place (no name: the stand-in geocoder finds no address)
        AppHarness.waitFor(tab.activity, () -> !AppHarness.texts(tab.activity).contains("Plan journey here")
                && AppHarness.texts(tab.activity).contains("Selected place"));
    }
}

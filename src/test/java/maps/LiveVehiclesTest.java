/*
 * Checks that a bus pushed through the test backend appears on the Travel tools map and follows
 * its new position. The test first waits until the backend's broker state lists the
 * "vehicles/JO65" subscription, then posts the same vehicle twice at different longitudes, waiting
 * each time for a visible marker there. It ends by waiting for both of the vehicle's markers: a
 * flat one and an upright one, each with a bitmap icon.
 */
package maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** A vehicle the MQTT broker sends for a grid square in view appears with its icons, and moves, on the Travel tools map. */
@RunWith(RobolectricTestRunner.class)
public class LiveVehiclesTest {
    /**
     * The longitude is the template's only placeholder; the same string is later parsed back for
     * the position check.
     */
    private static final String VEHICLE = "[{\"id\": \"bus-7\", \"transitMode\": \"BUS\", \"orientation\": 90,"
            + " \"coordinate\": {\"lat\": 55.6763, \"lng\": %s}, \"stop\": {\"id\": \"1003\", \"feedId\": \"VT\"},"
            + " \"route\": {\"id\": \"1A\", \"feedId\": \"VT\"}, \"trip\": {\"id\": \"test-trip\", \"feedId\": \"VT\"},"
            + " \"shortCode\": \"1A\", \"headSign\": \"Osterport\", \"color\": \"#e2001a\", \"textColor\": \"#ffffff\"}]";
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void vehiclesOfTheMapAreaMoveOnTheMap() throws Exception {
        TravelToolsMap tab = new TravelToolsMap();
        GoogleMap[] map = tab.map;
        // The loop ends at the subscription or at the deadline; on timeout the vehicle posts below
        // still run.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; !backend.call("GET", "/_admin/maps/broker", null).contains("vehicles/JO65")
                && System.currentTimeMillis() < end; ) {
            AppHarness.settle(); // the app subscribes to the grid squares in view
        }
        for (String lng : new String[] {"12.5690", "12.5700"}) {
            backend.call("POST", "/_admin/maps/vehicles", String.format(VEHICLE, lng));
            // A marker matches by its "VT:test-trip" title and a longitude within 1e-6, so the
            // second pass passes only once a marker sits at 12.5700 rather than 12.5690.
            AppHarness.waitFor(tab.activity, () -> map[0].getMarkers().stream().anyMatch(m -> "VT:test-trip".equals(m.getTitle()) && m.isVisible()
                    && Math.abs(m.getPosition().longitude - Double.parseDouble(lng)) < 1e-6));
        }
        // the vehicle's icons: a flat base disc under its upright short-code label
        AppHarness.waitFor(tab.activity, () -> map[0].getMarkers().stream().anyMatch(m -> icon(m) && m.isFlat())
                && map[0].getMarkers().stream().anyMatch(m -> icon(m) && !m.isFlat()));
    }

    private static boolean icon(Marker m) {
        // A marker counts only with the trip's title and an icon descriptor that holds a bitmap.
        return "VT:test-trip".equals(m.getTitle()) && m.getIcon() != null && m.getIcon().bitmap != null;
    }
}

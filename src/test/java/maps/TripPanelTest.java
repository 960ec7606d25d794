package maps;

import com.google.android.gms.maps.model.Marker;
import dk.velrilia.projects.dart.R;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** The trip panel from the live vehicles: a tap on a live vehicle of the Travel tools map opens its trip panel, the trip's stops with their times. */
@RunWith(RobolectricTestRunner.class)
public class TripPanelTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void tappingAVehicleOpensItsTripTimetable() throws Exception {
        TravelToolsMap tab = openTripPanel();
        AppHarness.waitFor(tab.activity, () -> AppHarness.texts(tab.activity).containsAll(List.of("Osterport", "Valby", "Kongens Nytorv")));
    }

    /** The panel's alert box (the line's alerts) opens the service alerts screen. */
    @Test
    public void theTripPanelsAlertBoxOpensTheAlerts() throws Exception {
        backend.call("POST", "/_admin/trip/alerts", "{\"routeId\": \"1A\", \"effect\": \"DETOUR\", \"header\": \"Line 1A diverted\"}");
        TravelToolsMap tab = openTripPanel();
        tab.activity.findViewById(R.id.service_alerts_info_box).performClick();
        AppHarness.waitFor(tab.activity, () -> AppHarness.texts(tab.activity).containsAll(List.of("Customer service", "Line 1A diverted")));
    }

    private static TravelToolsMap openTripPanel() throws Exception {
        TravelToolsMap tab = new TravelToolsMap();
        String trip = "1A-0-" + LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.BASIC_ISO_DATE) + "-0500";
        String vehicle = "[{\"id\": \"bus-7\", \"transitMode\": \"BUS\", \"orientation\": 90, \"coordinate\": {\"lat\": 55.6763,"
                + " \"lng\": 12.5690}, \"stop\": {\"id\": \"1003\", \"feedId\": \"VT\"}, \"route\": {\"id\": \"1A\", \"feedId\": \"VT\"},"
                + " \"trip\": {\"id\": \"" + trip + "\", \"feedId\": \"VT\"}, \"shortCode\": \"1A\", \"headSign\": \"Osterport\"}]";
        Marker marker = null;
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; marker == null && System.currentTimeMillis() < end; ) {
            backend.call("POST", "/_admin/maps/vehicles", vehicle); // reaches the app once it subscribes to the square in view
            AppHarness.settle();
            for (Marker m : tab.map[0].getMarkers()) if (("VT:" + trip).equals(m.getTitle()) && m.isVisible()) marker = m;
        }
        tab.map[0].clickMarker(marker);
        AppHarness.waitForText(tab.activity, "Valby"); // the panel loads the trip, then its timetable
        return tab;
    }
}

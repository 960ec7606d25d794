package maps;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** P6.1/P5.11: a tap on a stop marker of the Travel tools map opens the stop sheet with the stop's departures. */
@RunWith(RobolectricTestRunner.class)
public class StopSheetTest {
    private static final String DEPARTURE = "(?s).*City Hall Square\\|.*  (1A|5C)  .*"; // a row: time, route, head sign
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void tappingAStopMarkerShowsItsDepartures() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        activity.findViewById(app.resources.R.id.navigation_travel_tools).performClick();
        for (int i = 0; i < 20 && activity.findViewById(dk.velrilia.projects.dart.R.id.map_view) == null; i++) AppHarness.settle();
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(dk.velrilia.projects.dart.R.id.map_view)).getMapAsync(m -> map[0] = m);
        AppHarness.settle();
        map[0].gestureTo(new CameraPosition(new LatLng(55.6761, 12.5683), 15f, 0f, 0f));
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

package maps;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** P6.1: the Travel tools tab shows the stops of the area the user moves the map to. */
@RunWith(RobolectricTestRunner.class)
public class StopsMapTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void travelToolsTabShowsTheStopsOfTheMapArea() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        activity.findViewById(app.resources.R.id.navigation_travel_tools).performClick();
        for (int i = 0; i < 20 && activity.findViewById(dk.velrilia.projects.dart.R.id.map_view) == null; i++) AppHarness.settle();
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(dk.velrilia.projects.dart.R.id.map_view)).getMapAsync(m -> map[0] = m);
        AppHarness.settle();
        map[0].gestureTo(new CameraPosition(new LatLng(55.6761, 12.5683), 15f, 0f, 0f));
        AppHarness.settle();
        List<String> titles = new ArrayList<>();
        for (Marker m : map[0].getMarkers()) {
            titles.add(m.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("City Hall Square") && titles.contains("Central Station"));
    }
}

/*
 * Builds the shared starting state for the maps tests: preferences that skip the intro screens are
 * committed, the app launched, its Travel tools tab opened, and the map fetched asynchronously and
 * moved to a fixed point at zoom 15.
 */
package maps;

import android.preference.PreferenceManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import dk.velrilia.projects.dart.WelriRoActivity;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;

/** The maps tests' start: the app past its intro tour and sign-up, on the Travel tools tab, its map moved to the city centre. */
public final class TravelToolsMap {
    public final WelriRoActivity activity;
    /**
     * One-element array so the getMapAsync callback lambda can store the map; null until that
     * callback runs.
     */
    public final GoogleMap[] map = new GoogleMap[1];

    public TravelToolsMap() {
        // commit writes synchronously, so the launched app reads these values at start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true)
                .putBoolean("travel_tools_report_problem_promo_seen", true).commit();
        activity = AppHarness.launch(null).get();
        activity.findViewById(app.resources.R.id.navigation_travel_tools).performClick();
        AppHarness.waitFor(activity, () -> activity.findViewById(dk.velrilia.projects.dart.R.id.map_view) != null);
        ((MapView) activity.findViewById(dk.velrilia.projects.dart.R.id.map_view)).getMapAsync(m -> map[0] = m);
        // gestureTo needs the map, so the constructor blocks until the callback has filled map[0].
        AppHarness.waitFor(activity, () -> map[0] != null);
        map[0].gestureTo(new CameraPosition(new LatLng(55.6761, 12.5683), 15f, 0f, 0f));
    }
}

package trip;

import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** The journey's details draw its legs on their map, with its destination and the rides' intermediate stops. */
@RunWith(RobolectricTestRunner.class)
public class JourneyMapTest {
    private static Backend backend;
    /** The stand-in's timetable repeats hourly; at the full hour the first journey is a bus with a stop on the way. */
    private static final String TOMORROW_AT_TEN =
            "&departure=" + Instant.now().truncatedTo(ChronoUnit.DAYS).plus(1, ChronoUnit.DAYS).plus(10, ChronoUnit.HOURS);

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void theJourneysLegsAreDrawnOnTheMap() throws Exception {
        WelriRoActivity activity = JourneySteps.openFirstJourney(TOMORROW_AT_TEN);
        GoogleMap map = detailsMap(activity);
        // each leg a line over its border; the destination (Rosenborg Castle) marked; the stops as hidden markers, twice
        JourneySteps.waitFor(activity, () -> map.getPolylines().size() >= 2 && map.getPolylines().size() % 2 == 0
                && map.getMarkers().stream().anyMatch(m -> m.isVisible() && Math.abs(m.getPosition().latitude - 55.6858) < 1e-4
                        && Math.abs(m.getPosition().longitude - 12.5773) < 1e-4)
                && stopMarkers(map).size() >= 2 ? true : null);
    }

    @Test
    public void stopNamesShowOnlyWhenZoomedIn() throws Exception {
        WelriRoActivity activity = JourneySteps.openFirstJourney(TOMORROW_AT_TEN);
        GoogleMap map = detailsMap(activity);
        JourneySteps.waitFor(activity, () -> stopMarkers(map).size() >= 2 ? true : null);
        List<Marker> stops = stopMarkers(map);
        List<Marker> named = stops.subList(0, stops.size() / 2);
        List<Marker> plain = stops.subList(stops.size() / 2, stops.size());
        map.moveCamera(CameraUpdateFactory.zoomTo(14f));
        JourneySteps.waitFor(activity, () -> named.stream().noneMatch(Marker::isVisible) && plain.stream().allMatch(Marker::isVisible) ? true : null);
        map.moveCamera(CameraUpdateFactory.zoomTo(16f));
        JourneySteps.waitFor(activity, () -> stops.stream().allMatch(Marker::isVisible) ? true : null);
        map.moveCamera(CameraUpdateFactory.zoomTo(12f));
        JourneySteps.waitFor(activity, () -> stops.stream().noneMatch(Marker::isVisible) ? true : null);
    }

    /** The stop markers: the untitled markers (vehicles have titles) after the destination's, first the named set, then the plain one. */
    private static List<Marker> stopMarkers(GoogleMap map) {
        List<Marker> markers = map.getMarkers().stream().filter(m -> m.getTitle() == null).collect(Collectors.toList());
        return markers.isEmpty() ? markers : markers.subList(1, markers.size());
    }

    /** The map of the journey's details: the last map shown (the details lie over the planner). */
    private static GoogleMap detailsMap(WelriRoActivity activity) throws Exception {
        MapView view = JourneySteps.waitFor(activity, () -> lastMap(activity.getWindow().getDecorView()));
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        return JourneySteps.waitFor(activity, () -> map[0]);
    }

    private static MapView lastMap(View view) {
        MapView found = view instanceof MapView && view.isShown() ? (MapView) view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MapView child = lastMap(((ViewGroup) view).getChildAt(i));
            if (child != null) found = child;
        }
        return found;
    }
}

package deeplinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import dk.velrilia.projects.dart.WelriRoActivity;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import testing.AppHarness;
import testing.Backend;

/** The launch intent's deep links, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Before
    public void returningUser() {
        // commit() writes synchronously, so the flags are stored before the test's launch reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true)
                .putBoolean("travel_tools_report_problem_promo_seen", true).commit();
    }

    @Test
    public void stopTimetableLinkOpensThePlanTabOnTheStop() throws Exception {
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/stops/timetable?stopId=1008").get();
        // A one-element array lets the asynchronous getMapAsync callback hand the map out of the
        // lambda, which can only capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        AppHarness.waitFor(activity, () -> activity.findViewById(dk.velrilia.projects.dart.R.id.map_view) != null);
        ((MapView) activity.findViewById(dk.velrilia.projects.dart.R.id.map_view)).getMapAsync(m -> map[0] = m);
        AppHarness.waitFor(activity, () -> map[0] != null && map[0].getCameraPosition() != null);
        LatLng target = map[0].getCameraPosition().target;
        // A tolerance of 1e-4 degrees allows roughly 11 m of latitude drift.
        assertEquals(55.6721, target.latitude, 1e-4);   // Christianshavn (stand-in stop 1008)
        assertEquals(12.5944, target.longitude, 1e-4);
    }

    @Test
    public void eventLinkOpensTheEventDetails() throws Exception {
        assertEventShown(AppHarness.launch("app://velrilia/events?eventId=" + postEvent()).get());
    }

    /** The attribution SDK resolves its tracking link to the app's link, which opens. */
    @Test
    public void trackingLinkOpensTheLinkItCarries() throws Exception {
        String link = "app://velrilia/events?eventId=" + postEvent();
        assertEventShown(AppHarness.launch("https://link.transit.example/welriro?deeplink_url=" + Uri.encode(link)).get());
    }

    /** An event link without a valid id shows its dialog, which the activity recreated after a rotation shows again. */
    @Test
    public void linkNotValidDialogOutlivesARotation() throws Exception {
        ActivityController<WelriRoActivity> controller = AppHarness.launch("app://velrilia/events?eventId=none");
        AppHarness.waitFor(controller.get(), () -> linkNotValidDialog(controller.get()) != null);
        // recreate() destroys and rebuilds the activity as a rotation would, so the next checks
        // must use the new controller.get() instance, not the old one.
        controller.recreate();
        WelriRoActivity activity = controller.get();
        AppHarness.waitFor(activity, () -> linkNotValidDialog(activity) != null);
        assertEquals(activity.getString(dk.velrilia.projects.dart.R.string.deeplink_link_not_valid_title),
                Shadows.shadowOf((android.app.AlertDialog) linkNotValidDialog(activity).getDialog()).getTitle().toString());
    }

    private static DialogFragment linkNotValidDialog(WelriRoActivity activity) {
        // Returns null unless the fragment exists and its dialog is built and showing, so waitFor
        // keeps polling while a restored fragment has not yet shown its dialog.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LinkNotValidDialog");
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static String postEvent() throws Exception {
        String event = backend.call("POST", "/_admin/home/events", "{\"title\": \"Open Air Concert\", \"text\": \"Music in the park\"}");
        // (?s) lets .* span newlines, and the greedy leading .* makes this keep the last "id":
        // number, so {"id": 42, ...} yields "42". With no match, the whole body comes back
        // unchanged.
        return event.replaceAll("(?s).*\"id\": (\\d+).*", "$1");
    }

    private static void assertEventShown(WelriRoActivity activity) throws Exception {
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Open Air Concert"));
        // The message argument prints the screen's texts if the event body is missing.
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).contains("Music in the park"));
    }
}

/*
 * Each test opens the planner from a plan link whose origin is "Rosenborg" and destination
 * "Opera", taps the origin row to reach the place search, then types, taps or moves the map, and
 * polls the screen's texts until the expected state shows or a deadline passes. The private
 * waitFor repeatedly calls find, a depth-first search for the first shown view of a given type
 * and, optionally, exact text. Click climbs from a found label to its nearest clickable ancestor,
 * so tests can aim at text rather than at rows. Every test first stores the same two preference
 * flags before it launches.
 */
package trip;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.view.ViewCompat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import dk.velrilia.projects.dart.WelriRoActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/**
 * Place search and suggestions from the planner: the origin row opens the place search, a typed query lists places, the pick becomes the origin.
 * Home and work addresses from the place search: its Home shortcut opens the home address search; the place picked there is the home row.
 * Pick a location on the map from the place search: "Choose on map" opens the map picker; the place under its pin, once selected, becomes the origin.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {
    /**
     * Shared by every test in the class: it is started once before the first test and closed after
     * the last.
     */
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void aSearchedPlaceBecomesTheOrigin() throws Exception {
        // The commit call writes synchronously, so both flags are stored before the launch below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        // The origin's address, "Rosenborg", is the row text that each test taps next. "Opera" is
        // the destination text that later checks expect to stay on the screen.
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6858&fromLng=12.5773"
                + "&fromAddress=Rosenborg&toLat=55.6818&toLng=12.6009&toAddress=Opera").get();
        click(waitFor(activity, TextView.class, "Rosenborg"));
        ((EditText) waitFor(activity, EditText.class, null)).setText("Tiv");
        click(waitFor(activity, TextView.class, "Tivoli Gardens"));
        // Back on the planner (its destination row): the origin row now holds the pick.
        long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS;
        // The test passes only when both the destination and the pick are shown and the old origin
        // text is gone. If the deadline passes first, the error lists what the screen does show.
        while (!(AppHarness.texts(activity).contains("Opera") && AppHarness.texts(activity).contains("Tivoli Gardens")
                && !AppHarness.texts(activity).contains("Rosenborg"))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("The planner shows " + AppHarness.texts(activity));
            AppHarness.settle();
            Thread.sleep(50);
        }
    }

    /** A favourite place whose stored place is gone is left out: the search still lists its rows and finds places. */
    @Test
    public void aFavouriteWithoutItsPlaceLeavesTheSearchWorking() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        // The database service is reached through the application object, so the favourite is
        // stored before any activity exists.
        app.storage.DatabaseService places = ((dk.velrilia.projects.dart.WelriRoApp) RuntimeEnvironment.getApplication())
                .getAppGraph().getBuy().getDatabaseService();
        // The favourite's id refers to no stored place. blockingAwait holds the test until the row
        // is written, so the search below already sees it.
        io.reactivex.Completable.fromAction(() -> places.upsertFavourite(new app.transit2.FavourizedItem("gone-place", "Gone place",
                        app.transit2.FavourizedItem.ItemType.ItemJourneyDestination.INSTANCE, true)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait(); // Room refuses the main thread
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6858&fromLng=12.5773"
                + "&fromAddress=Rosenborg&toLat=55.6818&toLng=12.6009&toAddress=Opera").get();
        click(waitFor(activity, TextView.class, "Rosenborg"));
        // Seeing the home shortcut's row shows that the search listed its rows despite the broken
        // favourite.
        waitFor(activity, TextView.class, "Set your home address");
        ((EditText) waitFor(activity, EditText.class, null)).setText("Tiv");
        waitFor(activity, TextView.class, "Tivoli Gardens");
    }

    /** A searched place's row takes the screen reader's focus as one, not its text and icon apart. */
    @Test
    public void aSearchedPlacesRowIsFocusedByTheScreenReader() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6858&fromLng=12.5773"
                + "&fromAddress=Rosenborg&toLat=55.6818&toLng=12.6009&toAddress=Opera").get();
        click(waitFor(activity, TextView.class, "Rosenborg"));
        ((EditText) waitFor(activity, EditText.class, null)).setText("Tiv");
        View name = waitFor(activity, TextView.class, "Tivoli Gardens");
        View row = name;
        while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        // The test passes only when the row is focusable for the screen reader and its name is
        // not.
        if (!ViewCompat.isScreenReaderFocusable(row) || ViewCompat.isScreenReaderFocusable(name)) {
            throw new AssertionError("Screen reader focusable: row " + ViewCompat.isScreenReaderFocusable(row)
                    + ", its name " + ViewCompat.isScreenReaderFocusable(name));
        }
    }

    @Test
    public void aPlacePickedForHomeIsShownAsHome() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6858&fromLng=12.5773"
                + "&fromAddress=Rosenborg&toLat=55.6818&toLng=12.6009&toAddress=Opera").get();
        click(waitFor(activity, TextView.class, "Rosenborg"));
        click(waitFor(activity, TextView.class, "Set your home address"));
        // The home search's title must show before the query is typed, so the text goes into that
        // screen's field and not the place search's.
        waitFor(activity, TextView.class, "Home address");
        ((EditText) waitFor(activity, EditText.class, null)).setText("Tiv");
        click(waitFor(activity, TextView.class, "Tivoli Gardens"));
        // Back on the place search: the Home row holds the pick.
        long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS;
        // The pick must show, and neither the empty Home prompt nor the home search's title may
        // remain.
        while (!(AppHarness.texts(activity).contains("Tivoli Gardens") && !AppHarness.texts(activity).contains("Set your home address")
                && !AppHarness.texts(activity).contains("Home address"))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("The place search shows " + AppHarness.texts(activity));
            AppHarness.settle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aPlaceChosenOnTheMapBecomesTheOrigin() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch("app://velrilia/plan/journey?fromLat=55.6858&fromLng=12.5773"
                + "&fromAddress=Rosenborg&toLat=55.6818&toLng=12.6009&toAddress=Opera").get();
        click(waitFor(activity, TextView.class, "Rosenborg"));
        click(waitFor(activity, TextView.class, "Choose on map"));
        // A one-element array lets the callback store the map. getMapAsync may deliver it later,
        // so the next line polls until it is set.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) waitFor(activity, MapView.class, null)).getMapAsync(m -> map[0] = m);
        AppHarness.waitFor(activity, () -> map[0] != null);
        // CameraPosition takes the target, zoom 16, tilt 0 and bearing 0. "Select this location"
        // then picks the place at that target.
        map[0].gestureTo(new CameraPosition(new LatLng(55.6737, 12.5681), 16f, 0f, 0f));
        click(waitFor(activity, TextView.class, "Select this location"));
        // Back on the planner: the origin row holds the chosen place instead of Rosenborg.
        long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS;
        while (!(AppHarness.texts(activity).contains("Opera") && !AppHarness.texts(activity).contains("Rosenborg")
                && !AppHarness.texts(activity).contains("Select this location"))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("The planner shows " + AppHarness.texts(activity));
            AppHarness.settle();
            Thread.sleep(50);
        }
    }

    /**
     * The harness is settled before each lookup, with 50 ms pauses between tries. After
     * DEADLINE_MS it throws, naming the wanted text ("null" when any text matches) and the shown
     * texts.
     */
    private static View waitFor(WelriRoActivity activity, Class<?> type, String text) throws Exception {
        long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS;
        while (System.currentTimeMillis() < end) {
            AppHarness.settle();
            View found = find(AppHarness.layout(activity), type, text);
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting for " + text + "; the screen shows " + AppHarness.texts(activity));
    }

    private static View find(View view, Class<?> type, String text) {
        // The cast to TextView runs only when a text is given, so callers pair a text only with
        // TextView or a subclass. contentEquals compares exactly, including letter case.
        if (view.isShown() && type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }
}

/*
 * Checks the Buy tab's ticket catalogue under Robolectric against a local test backend. It covers
 * three things: the tab shows the catalogue the backend serves, the expandable group headers
 * report their state and label their click action for accessibility, and a fresh catalogue read
 * made while offline is answered from the cache. Each test sets the intro-tour and skip-signup
 * flags, launches the app and opens the Buy tab. It then waits for the "Bus and rail" group or for
 * the headers' expand icons.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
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

/** The Buy tab shows the ticket catalogue that the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueScreenTest {
    private static Backend backend;

    /**
     * One backend serves every test in the class, with provider 2 made the default before the
     * first test.
     */
    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void buyTabShowsTheCatalogue() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        activity.findViewById(app.resources.R.id.navigation_buy).performClick();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Bus and rail"));
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("Buy tickets"));
        assertTrue(texts.toString(), texts.contains("Bus and rail"));
    }

    /** A group header tells a screen reader its state ("Collapsed"/"Expanded") and labels its tap with the action. */
    @Test
    public void groupHeadersAnnounceTheirStateAndTheirAction() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        activity.findViewById(app.resources.R.id.navigation_buy).performClick();
        List<View> icons = new ArrayList<>();
        // Each pass clears the list and collects the icons again, so repeated passes add no
        // duplicates. The wait ends only when the first icon has a state description.
        AppHarness.waitFor(activity, () -> {
            icons.clear();
            collect(activity.getWindow().getDecorView(), dk.velrilia.projects.dart.R.id.expand_icon, icons);
            return !icons.isEmpty() && icons.get(0).getStateDescription() != null;
        });
        for (View icon : icons) {
            String state = String.valueOf(icon.getStateDescription());
            // The header is the icon's direct parent. Its click label is read from a fresh
            // AccessibilityNodeInfo, and if several ACTION_CLICK entries exist the last one wins.
            View header = (View) icon.getParent();
            String action = null;
            for (AccessibilityNodeInfo.AccessibilityAction a : header.createAccessibilityNodeInfo().getActionList()) {
                if (a.getId() == AccessibilityNodeInfo.ACTION_CLICK) action = String.valueOf(a.getLabel());
            }
            assertTrue(state, state.equals("Collapsed") || state.equals("Expanded"));
            // The label names the opposite of the state: a "Collapsed" header offers "Expand" and
            // an "Expanded" one offers "Collapse".
            assertEquals(state.equals("Collapsed") ? "Expand" : "Collapse", action);
        }
    }

    /** Offline, the catalogue's fresh read (the store's "max-age=0" fetch) answers with the catalogue last fetched, however old. */
    @Test
    public void offlineFreshCatalogueReadAnswersFromTheCache() {
        boolean[] offline = {false};
        // offlineSwitch returns the previous default ProxySelector, and the finally block restores
        // it so later tests have the network again.
        java.net.ProxySelector previous = AppHarness.offlineSwitch(offline);
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
            WelriRoActivity activity = AppHarness.launch(null).get();
            activity.findViewById(app.resources.R.id.navigation_buy).performClick();
            // This online load puts the catalogue in the cache before the device goes offline.
            AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Bus and rail"));
            dk.velrilia.projects.dart.AppGraph graph = ((dk.velrilia.projects.dart.WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
            offline[0] = true;
            okhttp3.ConnectionPool pool = graph.getOkHttpClient().connectionPool();
            // Pooled connections could still be reused after the switch flips. Evicting until none
            // remain makes the next request open a new connection while offline.
            AppHarness.waitFor(activity, () -> { pool.evictAll(); return pool.connectionCount() == 0; });
            // blockingGet waits on the test thread for the read. The test expects a successful
            // response even though "max-age=0" asks for a fresh one.
            retrofit2.adapter.rxjava2.Result<?> read = graph.getBuy().getCatalogApi().accordionCatalog("max-age=0", null, null, null, null).blockingGet();
            assertTrue(String.valueOf(read.isError() ? read.error() : read.response()), !read.isError() && read.response().isSuccessful());
        } finally {
            java.net.ProxySelector.setDefault(previous);
        }
    }

    /**
     * Depth-first walk that adds every view carrying the id to the list, the starting view
     * included.
     */
    private static void collect(View view, int id, List<View> into) {
        if (view.getId() == id) into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, into);
        }
    }
}

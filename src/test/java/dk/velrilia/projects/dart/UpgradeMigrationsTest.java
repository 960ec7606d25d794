/*
 * Simulates an app upgrade by writing what an older install left behind, then starting a fresh
 * WelriRoApp on the same data through attach and onCreate. The old data is a version store entry,
 * default and itinerary prefs, a notification channel and three database files. Each test picks
 * one stored version code and checks which of those artefacts survive. At 300000 they are removed
 * or rewritten, at 380000 the channel, provider pref, sync timestamp and databases stay, and at
 * 4110900 nothing changes. No activity or backend is involved; everything runs through the
 * Robolectric application context.
 */
package dk.velrilia.projects.dart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import testing.AppHarness;

/**
 * WelriRoApp's upgrade migrations: the app process starts (WelriRoApp.onCreate) after the
 * version store "dart_2.0_versioning" has kept an older version; each migration runs only under its
 * own version condition.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeMigrationsTest {
    /**
     * Only the presence or absence of this channel id is checked.
     */
    private static final String CHANNEL = "GO_PASS_ON_DEMAND_CHANNEL_ID";

    /**
     * Robolectric gives each test a fresh application, so these preferences start without the keys
     * storeOldState writes.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * A separate preferences file holding GO_LINK, apart from the default preferences.
     */
    private final SharedPreferences itineraryPrefs =
            context.getSharedPreferences("itinerary_provider_info_screen_should_show", Context.MODE_PRIVATE);

    @Test
    public void updateFromBelow370000RunsEveryMigrationItsVersionSelects() {
        // 300000 is below 370000, the threshold the test name refers to.
        storeOldState(300000L);

        startProcess();

        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertNull(notifications.getNotificationChannel(CHANNEL));
        assertFalse(prefs.contains("rating_should_trigger_rating_dialog"));
        assertFalse(prefs.contains("rating_was_app_user_rated"));
        assertFalse(prefs.contains("journey_toggle_tram_and_cable_car"));
        // The default true means a false result can only come from a stored false: the combined
        // toggle's false value carried over to both separate toggles.
        assertFalse(prefs.getBoolean("journey_toggle_tram", true));
        assertFalse(prefs.getBoolean("journey_toggle_cable_car", true));
        assertFalse(prefs.contains("map_toggle_bike_share"));
        assertFalse(itineraryPrefs.contains("GO_LINK"));
        assertFalse(prefs.contains("product_sync_timestamp"));
        assertFalse(context.getDatabasePath("Tickets.db").exists());
        assertFalse(context.getDatabasePath("Products.db").exists());
        assertFalse(context.getDatabasePath("Order.db").exists());
        // After the start the store holds 4110900; the default -1 makes a missing entry fail.
        assertEquals(4110900L, context.getSharedPreferences("dart_2.0_versioning", Context.MODE_PRIVATE)
                .getLong("versionCode", -1L));
    }

    @Test
    public void updateFrom380000LeavesTheChannelTheProviderPrefAndTheDatabases() {
        // 380000 is above the 300000 case, so the migrations covering the channel, GO_LINK, the
        // sync timestamp and the databases must not run.
        storeOldState(380000L);

        startProcess();

        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(CHANNEL));
        assertTrue(itineraryPrefs.contains("GO_LINK"));
        assertTrue(prefs.contains("product_sync_timestamp"));
        assertTrue(context.getDatabasePath("Tickets.db").exists());
        assertTrue(context.getDatabasePath("Products.db").exists());
        assertTrue(context.getDatabasePath("Order.db").exists());
        // These depend on the stored keys (and the running version), not on the previous version.
        assertFalse(prefs.contains("rating_should_trigger_rating_dialog"));
        assertFalse(prefs.contains("journey_toggle_tram_and_cable_car"));
        assertFalse(prefs.contains("map_toggle_bike_share"));
    }

    @Test
    public void startWithoutUpdateRunsNoMigration() {
        // The same code the store holds after a migration, so this start is not an upgrade and
        // every stored key stays.
        storeOldState(4110900L);

        startProcess();

        assertTrue(prefs.contains("rating_should_trigger_rating_dialog"));
        assertTrue(prefs.contains("journey_toggle_tram_and_cable_car"));
        assertTrue(prefs.contains("map_toggle_bike_share"));
        assertTrue(context.getDatabasePath("Tickets.db").exists());
    }

    /** A start deletes the old stop and route databases. */
    @Test
    public void startDeletesTheOldStopAndRouteDatabases() throws Exception {
        // Created directly, with no version stored, because their deletion happens on every start.
        File stops = context.getDatabasePath("com.velrilia.mobility.app.norretor.stop.db");
        File routes = context.getDatabasePath("com.velrilia.mobility.app.norretor.route.db");
        for (File db : new File[] {stops, routes}) context.openOrCreateDatabase(db.getName(), Context.MODE_PRIVATE, null).close();

        startProcess();

        // The deletion may finish off the calling thread, so this waits in 100 ms steps until both
        // files are gone or the deadline passes.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && (stops.exists() || routes.exists()); ) Thread.sleep(100);
        assertFalse(stops.exists());
        assertFalse(routes.exists());
    }

    /** What an older install left: its version in the version store, old prefs, channel and DBs. */
    private void storeOldState(long storedVersionCode) {
        // commit writes synchronously, so the data is on disk before startProcess reads it.
        context.getSharedPreferences("dart_2.0_versioning", Context.MODE_PRIVATE).edit()
                .putLong("versionCode", storedVersionCode)
                .putString("versionName", "old")
                .commit();
        prefs.edit()
                .putBoolean("rating_should_trigger_rating_dialog", true)
                .putBoolean("rating_was_app_user_rated", false)
                .putBoolean("journey_toggle_tram_and_cable_car", false)
                .putBoolean("map_toggle_bike_share", true)
                .putLong("product_sync_timestamp", 5L)
                .commit();
        itineraryPrefs.edit().putBoolean("GO_LINK", false).commit();
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL, "On demand", NotificationManager.IMPORTANCE_DEFAULT));
        for (String db : new String[] {"Tickets.db", "Products.db", "Order.db"}) {
            context.openOrCreateDatabase(db, Context.MODE_PRIVATE, null).close();
            // Confirms the file exists, so a later assertFalse on it proves a deletion.
            assertTrue(new File(context.getDatabasePath(db).getPath()).exists());
        }
    }

    /** A new process of the app on the same data: Android attaches the Application, then onCreate. */
    private void startProcess() {
        WelriRoApp app = new WelriRoApp();
        // Application.attach is not public, so it is called by reflection with the test
        // application's base context; without a base context the new app's preference and database
        // calls would fail, and with it both apps share the same data.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, context.getBaseContext()));
        // onCreate runs the version checks and migrations against the data written above.
        app.onCreate();
    }
}

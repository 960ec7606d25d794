package dk.velrilia.projects.dart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheFiveTabs() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        List<String> texts = AppHarness.texts(activity);
        for (String tab : new String[] {"Home", "Buy", "Wallet", "Travel tools", "More"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
    }

    /**
     * An update from 360000 clears the provider pref, sync stamp and the old databases (below
     * 370000), drops the rating, tram and bike-share keys, and keeps the on-demand channel (only
     * updates from 313100 or older delete it).
     */
    @Test
    public void updateFromAnOlderVersionRunsTheMigrationsItsVersionSelects() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("dart_2.0_versioning", Context.MODE_PRIVATE).edit()
                .putLong("versionCode", 360000L).commit();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("rating_should_trigger_rating_dialog", true)
                .putLong("rating_dialog_timestamp", 1L)
                .putBoolean("journey_toggle_tram_and_cable_car", false)
                .putBoolean("map_toggle_bike_share", true)
                .putLong("product_sync_timestamp", 5L)
                .commit();
        context.openOrCreateDatabase("Tickets.db", Context.MODE_PRIVATE, null).close();
        context.openOrCreateDatabase("Order.db", Context.MODE_PRIVATE, null).close();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        notifications.createNotificationChannel(new NotificationChannel(
                "GO_PASS_ON_DEMAND_CHANNEL_ID", "On demand", NotificationManager.IMPORTANCE_DEFAULT));

        startAnotherProcess(context);
        AppHarness.settle();

        assertFalse(prefs.contains("rating_should_trigger_rating_dialog"));
        assertFalse(prefs.contains("rating_dialog_timestamp"));
        assertFalse(prefs.contains("journey_toggle_tram_and_cable_car"));
        assertFalse(prefs.getBoolean("journey_toggle_tram", true));
        assertFalse(prefs.getBoolean("journey_toggle_cable_car", true));
        assertFalse(prefs.contains("map_toggle_bike_share"));
        assertFalse(prefs.contains("product_sync_timestamp"));
        assertFalse(new File(context.getDatabasePath("Tickets.db").getPath()).exists());
        assertFalse(new File(context.getDatabasePath("Order.db").getPath()).exists());
        assertNotNull(notifications.getNotificationChannel("GO_PASS_ON_DEMAND_CHANNEL_ID"));
        assertEquals(4040000L, context.getSharedPreferences("dart_2.0_versioning", Context.MODE_PRIVATE)
                .getLong("versionCode", -1L));
    }

    /** Creates the app's Application again over the same files, as a new process would. */
    private static void startAnotherProcess(Application context) throws Exception {
        WelriRoApp app = new WelriRoApp();
        Method attach = Application.class.getDeclaredMethod("attach", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, context.getBaseContext());
        app.onCreate();
    }
}

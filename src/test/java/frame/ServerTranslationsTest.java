/*
 * The backend is given English and Danish tables that map "Bus and rail" to different texts, once
 * for the whole class. The first test waits for the English table, taps the Buy tab and waits for
 * the translated text. The second switches Robolectric's qualifiers to Danish, broadcasts a locale
 * change, and watches the service's stream until the Danish mapping arrives.
 */
package frame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import localization.LocalizationService;
import localization.Localizations;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** The translations the server serves at start replace the server's own texts (the Buy tab's catalogue), in the system's language. */
@RunWith(RobolectricTestRunner.class)
public class ServerTranslationsTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        // Registered per locale id, so the service can serve a different table for each language.
        backend.call("POST", "/_admin/localization", "{\"id\": \"en\", \"translations\": {\"Bus and rail\": \"Buses and trains\"}}");
        backend.call("POST", "/_admin/localization", "{\"id\": \"da\", \"translations\": {\"Bus and rail\": \"Bus og tog\"}}");
    }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void buyTabShowsTheServerTranslation() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(null).get();
        LocalizationService translations = ((WelriRoApp) activity.getApplication()).getAppGraph().getLocalizationService();
        // Waits for the English table before tapping, so the Buy tab renders with it.
        AppHarness.waitFor(activity, () -> translations.forLocale(Locale.ENGLISH) != null);

        // Clicks the Buy tab through its id from app.resources.
        activity.findViewById(app.resources.R.id.navigation_buy).performClick();
        AppHarness.waitForText(activity, "Buses and trains");
    }

    @Test
    public void aSystemLocaleChangeSwitchesTheTranslations() throws Exception {
        Activity activity = AppHarness.launch(null).get();
        LocalizationService translations = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getLocalizationService();
        // Switches the configuration to Danish; the broadcast below tells the app the locale
        // changed.
        RuntimeEnvironment.setQualifiers("da");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // The locale reaches the translations on the main thread (this one): watch them, never block on them here.
        AtomicReference<Localizations> latest = new AtomicReference<>();
        translations.observe().subscribe(latest::set);
        // latest may first hold the English table, so the wait lasts until the Danish text
        // appears.
        AppHarness.waitFor(activity, () -> latest.get() != null && "Bus og tog".equals(latest.get().get("Bus and rail")));
        assertEquals("Bus og tog", latest.get().get("Bus and rail"));
    }
}

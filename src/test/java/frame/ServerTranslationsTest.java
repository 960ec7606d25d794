package frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** P1.25: the translations the server serves at start replace the server's own texts (the Buy tab's catalogue), in the system's language. */
@RunWith(RobolectricTestRunner.class)
public class ServerTranslationsTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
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
        for (int i = 0; i < 30 && translations.forLocale(Locale.ENGLISH) == null; i++) AppHarness.settle();

        activity.findViewById(app.resources.R.id.navigation_buy).performClick();
        for (int i = 0; i < 30 && !AppHarness.texts(activity).contains("Buses and trains"); i++) AppHarness.settle();
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).contains("Buses and trains"));
    }

    @Test
    public void aSystemLocaleChangeSwitchesTheTranslations() throws Exception {
        AppHarness.launch(null);
        LocalizationService translations = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getLocalizationService();
        RuntimeEnvironment.setQualifiers("da");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // The locale reaches the translations on the main thread (this one): watch them, never block on them here.
        AtomicReference<Localizations> latest = new AtomicReference<>();
        translations.observe().subscribe(latest::set);
        for (int i = 0; i < 30 && (latest.get() == null || !"Bus og tog".equals(latest.get().get("Bus and rail"))); i++) AppHarness.settle();
        assertEquals("Bus og tog", latest.get().get("Bus and rail"));
    }
}

package tour;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.ui6.BaseApp;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testing.AppHarness;
import testing.Backend;

/** A first start shows the intro tour; its Done checks location access, then leaves the enrolment screen. After an update, the version tour. */
@RunWith(RobolectricTestRunner.class)
public class IntroTourTest {
    // The app gets its backend as at every start; without one its requests would fail and be retried for the rest of the run.
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void doneChecksLocationAccessAndEndsTheTour() throws Exception {
        WelriRoActivity activity = AppHarness.launch(null).get();
        for (int page = 0; page < 3; page++) tap(activity, "Next");
        tap(activity, "Done");
        // The location check first finds no Google Play services on the host and says so.
        AppHarness.waitFor(activity, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.waitFor(activity, () -> !AppHarness.texts(activity).contains("Done") && AppHarness.texts(activity).contains("Create your account"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("intro_tour_seen", false));
    }

    /** The first start of 4.11.0 after 4.4.0 shows the version tours of 4.6 and 4.11; Done ends on the tabs. */
    @Test
    public void anUpdateShowsTheVersionTourThenTheTabs() throws Exception {
        WelriRoApp app = (WelriRoApp) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        // 4.4.0 ran before: the version store of this start finds it (BaseApp's pre-DI step).
        app.getSharedPreferences("dart_2.0_versioning", Context.MODE_PRIVATE).edit()
                .putLong("versionCode", 4040000L).putString("versionName", "4.4.0").commit();
        app.setAppVersionStorage(new BaseApp.AppVersionStorage(app));
        WelriRoActivity activity = AppHarness.launch(null).get();
        for (String title : new String[] {"New in 4.6 (1 of 3)", "New in 4.6 (2 of 3)", "New in 4.6 (3 of 3)"}) {
            AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains(title));
            tap(activity, "Next");
        }
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("New in 4.11"));
        tap(activity, "Done");
        AppHarness.waitFor(activity, () -> !AppHarness.texts(activity).contains("New in 4.11") && AppHarness.texts(activity).contains("More"));
    }

    /** A version code holds one patch digit: a tour version with a longer patch is refused, not read as another version. */
    @Test(expected = IllegalArgumentException.class)
    public void aVersionWithAPatchOfTenIsRefused() {
        app.ui6.MobilityAppVersion.Companion.parseVersionCode("4.10.12");
    }

    /** Taps the view showing [text], once the screen shows it. */
    private static void tap(WelriRoActivity activity, String text) throws Exception {
        AppHarness.waitFor(activity, () -> find(AppHarness.layout(activity), text) != null);
        find(activity.getWindow().getDecorView(), text).performClick();
        AppHarness.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

package more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import testing.AppHarness;
import testing.Backend;

/** The More tab (P10.5) and the screens its rows open, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Before
    public void returningUser() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
    }

    /** Clicks the first visible view showing [text] (or its nearest clickable parent). */
    public static void tap(Activity activity, String text) {
        AppHarness.layout(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue(text + " in " + AppHarness.texts(activity), view != null);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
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

    @Test
    public void moreTabShowsTheMenu() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        tap(activity, "More");
        List<String> texts = AppHarness.texts(activity);
        for (String row : new String[] {"Your profile", "Payment methods", "Help and support", "Manage favourites"}) {
            assertTrue(row + " in " + texts, texts.contains(row));
        }
    }

    @Test
    public void helpOpensItsPagesAndTheLicences() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        tap(activity, "More");
        tap(activity, "Help and support");
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("Call us") && texts.contains("FAQ"));
        tap(activity, "Open-source licences");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), started.getComponent().getClassName());
    }
}

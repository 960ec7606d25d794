package tour;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testing.AppHarness;

/** P10.10 / P1.27: a first start shows the intro tour; its Done checks location access, then leaves the enrolment screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroTourTest {

    @Test
    public void doneChecksLocationAccessAndEndsTheTour() throws Exception {
        WelriRoActivity activity = AppHarness.launch(null).get();
        for (int page = 0; page < 3; page++) tap(activity, "Next");
        tap(activity, "Done");
        // The location check first finds no Google Play services on the host and says so.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.texts(activity).toString(), dialog != null && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.settle();
        Thread.sleep(400);
        AppHarness.settle();
        List<String> texts = AppHarness.texts(activity);
        assertFalse(texts.toString(), texts.contains("Done"));
        assertTrue(texts.toString(), texts.contains("Create your account"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("intro_tour_seen", false));
    }

    private static void tap(WelriRoActivity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue(text + " in " + AppHarness.texts(activity), view != null);
        view.performClick();
        AppHarness.settle();
        Thread.sleep(400);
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

package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/**
 * DRAFT (home3; src/test/wip: not compiled). Move to src/test/java/home/ once AppGraph maps "app://more" to
 * app.internal.MoreFragment and wires its injectors (NAV.md home2/home3).
 * More tab (P10.5) and the employer e-mail flow it opens (P2.24, "Employer e-mail" row: signed-in users only).
 */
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
    public void reset() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
    }

    @Test
    public void moreTabListsItsRows() {
        WelriRoActivity activity = AppHarness.launch("app://more").get();
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("Help and support"));
        assertTrue(texts.toString(), texts.contains("Notification preferences"));
        // Signed out: no employer e-mail row.
        assertFalse(texts.toString(), texts.contains("Employer e-mail"));
    }

    // Signed in (sign in as signup/PhoneSignupTest does), then:
    //   tap "Employer e-mail" -> "Enter your work e-mail address..." ; submit "ann@example.com" on R.id.email
    //   -> "Enter the code we sent to your work e-mail." ; code = GET /_admin/home/email -> pending[email].otp
    //   submit on R.id.verificationCode -> "Your employer e-mail is confirmed." and registered[email] == account.
    //   A private domain ("ann@gmail.com") shows "This e-mail address cannot be used for an employer agreement."
    //   and no code is pending.

    static void submit(Activity activity, int fieldId, String text) {
        EditText field = activity.findViewById(fieldId);
        field.setText(text);
        AppHarness.settle();
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHarness.settle();
    }

    static void waitFor(Activity activity, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            AppHarness.settle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out; the screen shows " + AppHarness.texts(activity));
    }
}

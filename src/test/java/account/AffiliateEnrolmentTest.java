/*
 * Drives affiliate-programme enrolment end to end under Robolectric. Each test signs in, submits
 * an e-mail through enterEmail, picks a programme on the screen that follows and checks the
 * backend's account record. The backend is kept in the static AccountRoutesTest.backend field, so
 * AccountRoutesTest's helpers (open, click, backendHas, signIn) reach the same instance that this
 * class starts and closes.
 */
package account;

import static account.AccountRoutesTest.backendHas;
import static account.AccountRoutesTest.click;
import static account.AccountRoutesTest.open;
import static testing.AppHarness.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import dk.velrilia.projects.dart.R;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** Enrolment (AccountGraph's account/affiliate-programs/enroll/*), through AccountRoutesTest's start helpers. */
@RunWith(RobolectricTestRunner.class)
public class AffiliateEnrolmentTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        // Has to be assigned before any test runs, because every AccountRoutesTest helper used
        // below reads this shared static field.
        AccountRoutesTest.backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        AccountRoutesTest.backend.close();
    }

    @Before
    public void freshUserWhoHasSeenTheIntroTour() throws Exception {
        // Reuses AccountRoutesTest's own per-test reset through a throwaway instance, so each test
        // starts from the same user state.
        new AccountRoutesTest().freshUserWhoHasSeenTheIntroTour();
    }

    /** More -> Affiliate programmes -> "Request approval" -> e-mail -> a programme open to it -> the code sent there -> joined. */
    @Test
    public void requestApprovalJoinsAProgrammeWithTheCodeSentToTheEmail() throws Exception {
        Activity activity = enterEmail("kim@uni.example");
        waitFor(activity, () -> AppHarness.texts(activity).containsAll(Arrays.asList("Programmes you can join", "Student discount")));
        click(activity, "Student discount");
        waitFor(activity, () -> backendHas("/_admin/account/otp?to=kim@uni.example", "\"code\""));
        waitFor(activity, () -> AppHarness.texts(activity).contains("Join the programme"));
        String code = new JSONObject(AccountRoutesTest.backend.call("GET", "/_admin/account/otp?to=kim@uni.example", null)).getString("code");
        ((EditText) activity.findViewById(R.id.otp)).setText(code);
        // Lets the main looper process the text change before the button reads the field.
        AppHarness.settle();
        click(activity, "Join the programme");
        waitFor(activity, () -> AppHarness.texts(activity).contains("You have joined Student discount"));
        // Matches the backend's exact JSON formatting, so a different spacing or list order would
        // fail the check even if the account joined programme 7.
        assertTrue(backendHas("/_admin/account/accounts", "\"affiliate\": [7]"));
    }

    /** A programme open to the e-mail that needs no verification opens its page, whose button joins it. */
    @Test
    public void aProgrammeWithoutVerificationJoinsFromItsPage() throws Exception {
        Activity activity = enterEmail("lee@senior.example");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Senior pass"));
        click(activity, "Senior pass");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Join the programme"));
        click(activity, "Join the programme");
        waitFor(activity, () -> AppHarness.texts(activity).contains("You have joined the programme"));
        assertTrue(backendHas("/_admin/account/accounts", "\"affiliate\": [9]"));
    }

    /** Signs in, opens More -> Affiliate programmes -> "Request approval" and submits [email]. */
    private static Activity enterEmail(String email) throws Exception {
        // Returns straight after "Continue", so each caller waits for the screen it expects next.
        AccountRoutesTest.signIn();
        Activity activity = open("app://more");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Affiliate programmes"));
        click(activity, "Affiliate programmes");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Request approval"));
        click(activity, "Request approval");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Your e-mail address"));
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        AppHarness.settle();
        click(activity, "Continue");
        return activity;
    }
}

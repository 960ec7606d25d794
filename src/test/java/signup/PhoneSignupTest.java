/*
 * Drives phone sign-up for a signed-out user through the profile form, the phone number, the SMS
 * code and sign-in. Each test resets the backend and marks only the intro tour as seen, so launch
 * shows the enrolment screen. enterProfile fills the profile and waits for the phone step,
 * enterPhone submits a number, and submit types into a field and presses Done, settling before and
 * after. SMS codes are read back from the backend by the number with its country code. field pulls
 * a single string value out of a JSON reply.
 */
package signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/**
 * Phone sign-up: the enrolment screen of the launch back stack (app.wallet.SignupFlowHost over signup.controller.SignupController)
 * for a signed-out user: name / zip form, phone number with country, SMS code, signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignupTest {
    /** A valid number of the device's default country (the host's locale is en-US: +1). */
    private static final String PHONE = "2015550123";
    /**
     * The same number with its leading 1 country code, the form under which the backend's code
     * lookup finds it.
     */
    private static final String MSISDN = "12015550123";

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
    public void signedOutUserWhoHasSeenTheIntroTour() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
        // Unlike the other screen tests, skip_signup is left unset, so the enrolment screen is
        // shown.
        prefs().edit().putBoolean("intro_tour_seen", true).commit();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedOutLaunchShowsTheEnrolmentScreen() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Create your account", "Skip")));
    }

    @Test
    public void signUpWithPhoneAndSmsCodeSignsIn() throws Exception {
        WelriRoActivity activity = AppHarness.launch(null).get();
        enterProfile(activity);
        enterPhone(activity, PHONE);
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Enter the code we sent you"));

        // Reads the code that the backend sent to this number.
        String code = field(backend.call("GET", "/_admin/account/otp?to=" + MSISDN, null), "code");
        submit(activity, R.id.verificationCode, code);
        // A userId stored in the default preferences marks the user as signed in.
        AppHarness.waitFor(activity, () -> prefs().getString("userId", null) != null);
        // The flow ends: the enrolment closes onto the tabs, whose home asks for the preferred provider.
        AppHarness.waitFor(activity, () -> !AppHarness.texts(activity).contains("Enter the code we sent you")
                && AppHarness.texts(activity).contains("Choose your preferred provider"));

        String accounts = backend.call("GET", "/_admin/account/accounts", null);
        // field takes the first accountId in the accounts reply, which must equal the stored user
        // id.
        assertEquals(field(accounts, "accountId"), prefs().getString("userId", null));
        // These contains checks match the exact JSON spacing of the backend's reply.
        assertTrue(accounts, accounts.contains("\"FIRST_NAME\", \"value\": \"Ann\""));
        assertTrue(accounts, accounts.contains("\"identifierValue\": \"" + MSISDN + "\""));

        // Signed in: the next launch no longer offers the enrolment; Home asks the user, who has no provider yet, for one.
        Activity again = AppHarness.launch(null).get();
        AppHarness.waitForText(again, "Choose your preferred provider");
        assertFalse(AppHarness.texts(again).contains("Create your account"));
    }

    @Test
    public void wrongSmsCodeIsRefusedAndLeavesTheUserSignedOut() throws Exception {
        WelriRoActivity activity = AppHarness.launch(null).get();
        enterProfile(activity);
        enterPhone(activity, PHONE);
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Enter the code we sent you"));

        String code = field(backend.call("GET", "/_admin/account/otp?to=" + MSISDN, null), "code");
        // Picks a code that always differs from the real one.
        String wrong = code.equals("1111") ? "2222" : "1111";
        submit(activity, R.id.verificationCode, wrong);
        AppHarness.waitFor(activity, () -> "The code is not valid.".equals(
                String.valueOf(((EditText) activity.findViewById(R.id.verificationCode)).getError())));
        // After the refusal no userId is stored.
        assertNull(prefs().getString("userId", null));
    }

    @Test
    public void invalidPhoneNumberIsRefusedBeforeAnyCodeIsSent() throws Exception {
        WelriRoActivity activity = AppHarness.launch(null).get();
        enterProfile(activity);
        enterPhone(activity, "12");
        AppHarness.waitFor(activity, () -> "Enter a valid phone number.".equals(
                String.valueOf(((EditText) activity.findViewById(R.id.phoneNumber)).getError())));
        // The backend answers "no code" for the short number, so no SMS was sent to it.
        assertTrue(backend.call("GET", "/_admin/account/otp?to=12", null).contains("no code"));
        assertFalse(AppHarness.texts(activity).contains("Enter the code we sent you"));
    }

    /** The country picker sets the number's country code; the code goes to that country's number. */
    @Test
    public void pickedCountryPrefixesTheNumber() throws Exception {
        WelriRoActivity activity = AppHarness.launch(null).get();
        enterProfile(activity);
        // After Afghanistan is picked, the code is expected at the number with its 93 prefix.
        activity.findViewById(R.id.countryCode).performClick();
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Afghanistan"));
        more.MoreTabTest.tap(activity, "Afghanistan");
        enterPhone(activity, "701234567");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Enter the code we sent you"));
        // field asserts that the key is present, so this fails if no code went to the prefixed
        // number.
        field(backend.call("GET", "/_admin/account/otp?to=93701234567", null), "code");
    }

    private static void enterProfile(WelriRoActivity activity) throws Exception {
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Create your account"));
        ((EditText) activity.findViewById(R.id.firstName)).setText("Ann");
        ((EditText) activity.findViewById(R.id.lastName)).setText("Berg");
        // The names are typed first; Done on the zip field then moves the form on to the phone
        // step.
        submit(activity, R.id.zipCode, "2100");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Enter your phone number"));
    }

    private static void enterPhone(WelriRoActivity activity, String phone) throws Exception {
        submit(activity, R.id.phoneNumber, phone);
    }

    /** Types the text into the field and presses the keyboard's Done key. */
    private static void submit(Activity activity, int fieldId, String text) throws Exception {
        EditText field = activity.findViewById(fieldId);
        field.setText(text);
        // Settling between typing and Done lets the looper handle the typed text before the
        // submit.
        AppHarness.settle();
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHarness.settle();
    }

    private static String field(String json, String name) {
        // Expects exactly one space after the colon and returns the first match's value; for
        // {"code": "1234"} and name "code" it returns 1234, and a value containing a quote does
        // not match.
        Matcher matcher = Pattern.compile("\"" + name + "\": \"([^\"]*)\"").matcher(json);
        assertTrue(json, matcher.find());
        return matcher.group(1);
    }
}

package account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import dk.velrilia.projects.dart.R;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** Profile editing, from the account settings (AccountRoutesTest's start helpers). */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend is shared through AccountRoutesTest, whose helpers here (signIn, open,
        // click) use this same instance.
        AccountRoutesTest.backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        AccountRoutesTest.backend.close();
    }

    @Before
    public void freshUserWhoHasSeenTheIntroTour() throws Exception {
        new AccountRoutesTest().freshUserWhoHasSeenTheIntroTour();
    }

    /** Account settings -> Profile: the account's name is shown; a new last name, saved, reaches the account (PUT attribute). */
    @Test
    public void editTheLastNameInTheProfile() throws Exception {
        AccountRoutesTest.signIn();
        Activity activity = AccountRoutesTest.open("app://more/account");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Profile"));
        AccountRoutesTest.click(activity, "Profile");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Save"));
        // The form fills in from a background load, so this waits until "Ann" has arrived before
        // the other field is read and edited.
        AppHarness.waitFor(activity, () -> "Ann".contentEquals(((EditText) activity.findViewById(R.id.nameInput)).getText()));
        EditText lastName = activity.findViewById(R.id.emailInput);
        // The field found under R.id.emailInput is expected to hold the account's last name "Berg"
        // before the edit.
        assertTrue("Berg".contentEquals(lastName.getText()));
        lastName.setText("Holm");
        AppHarness.settle();
        AccountRoutesTest.click(activity, "Save");
        // The save goes to the backend asynchronously, so this polls the accounts listing until
        // the new name appears. A failing admin call becomes an AssertionError that carries its
        // cause.
        AppHarness.waitFor(activity, () -> {
            try {
                return AccountRoutesTest.backend.call("GET", "/_admin/account/accounts", null).contains("Holm");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** "Verify" on the profile's phone field sends a code to the phone; the code verifies the account's phone number. */
    @Test
    public void verifyThePhoneNumberFromTheProfile() throws Exception {
        AccountRoutesTest.signIn();
        Activity activity = AccountRoutesTest.open("app://more/account");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Profile"));
        AccountRoutesTest.click(activity, "Profile");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Verify"));
        // (?s) lets .* span lines, and [^}]* keeps the match inside the object that names
        // PHONE_NUMBER, so another attribute's "verified" flag cannot satisfy it.
        assertTrue(AccountRoutesTest.backend.call("GET", "/_admin/account/accounts", null).matches("(?s).*PHONE_NUMBER[^}]*\"verified\": false.*"));
        AccountRoutesTest.click(activity, "Verify");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Verify phone number"));
        String sent = AccountRoutesTest.backend.call("GET", "/_admin/account/otp?to=12015550123", null);
        // Keeps only the digits after "code", whether or not they are quoted. For example,
        // {"code": "482913"} and {"code": 482913} both give 482913.
        String code = sent.replaceAll("(?s).*\"code\": *\"?([0-9]+).*", "$1");
        ((EditText) activity.findViewById(R.id.firstInput)).setText(code);
        AppHarness.settle();
        // The confirm button is clicked by its id rather than by its text.
        activity.findViewById(R.id.confirmButton).performClick();
        AppHarness.waitFor(activity, () -> {
            try {
                // Passes once the phone attribute's own "verified" flag turns true after the code
                // is confirmed.
                return AccountRoutesTest.backend.call("GET", "/_admin/account/accounts", null).matches("(?s).*PHONE_NUMBER[^}]*\"verified\": true.*");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The profile's e-mail row -> a new address gets a code -> code + password -> the account's e-mail is the new one, and signs in. */
    @Test
    public void changeTheEmailFromTheProfile() throws Exception {
        AccountRoutesTest.signIn();
        Activity activity = AccountRoutesTest.open("app://more/account");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Profile"));
        AccountRoutesTest.click(activity, "Profile");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("ann@example.com"));
        AccountRoutesTest.click(activity, "ann@example.com");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Send code"));
        ((EditText) activity.findViewById(R.id.inputText)).setText("ann.new@example.com");
        AppHarness.settle();
        AccountRoutesTest.click(activity, "Send code");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Confirm new e-mail"));
        // Read only after "Confirm new e-mail" shows, because that screen appears once "Send code"
        // has gone through.
        String sent = AccountRoutesTest.backend.call("GET", "/_admin/account/otp?to=ann.new@example.com", null);
        ((EditText) activity.findViewById(R.id.firstInput)).setText(new org.json.JSONObject(sent).getString("code"));
        ((EditText) activity.findViewById(R.id.secondInput)).setText("Passw0rd1");
        AppHarness.settle();
        AccountRoutesTest.click(activity, "Change e-mail");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Your e-mail address has been changed"));
        assertTrue(AccountRoutesTest.backend.call("GET", "/_admin/account/accounts", null).contains("ann.new@example.com"));
        // Signing in with the new address and the password shows the change reached authentication
        // as well as the account record; blockingGet waits for the result.
        assertTrue(new app.auth2.CognitoAuthWrapper(com.amplifyframework.core.Amplify.Auth)
                .signInWithPassword("ann.new@example.com", "Passw0rd1").blockingGet() instanceof app.auth2.LoginResult.Success);
    }

    /** The profile's country code button -> the country list (CountryCodeController) -> the picked country's code is the phone field's. */
    @Test
    public void pickTheCountryCodeInTheProfile() throws Exception {
        AccountRoutesTest.signIn();
        Activity activity = AccountRoutesTest.open("app://more/account");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Profile"));
        AccountRoutesTest.click(activity, "Profile");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("+1"));
        AccountRoutesTest.click(activity, "+1");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Afghanistan"));
        // Taps through MoreTabTest's helper rather than AccountRoutesTest.click.
        more.MoreTabTest.tap(activity, "Afghanistan");
        // Both conditions together mean the country list has closed and "+93" has replaced "+1" on
        // the profile.
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("+93") && !AppHarness.texts(activity).contains("Afghanistan"));
    }
}

package account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import app.auth2.CognitoAuthWrapper;
import com.amplifyframework.auth.cognito.CognitoUserPoolStandIn;
import com.amplifyframework.core.Amplify;
import dk.velrilia.projects.dart.R;
import navigation2.ViewControllerKt;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import static testing.AppHarness.find;
import static testing.AppHarness.waitFor;
import testing.Backend;

/** The account part's routes (AccountGraph), each opened from the app's start through the app's navigator. */
@RunWith(RobolectricTestRunner.class)
public class AccountRoutesTest {
    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Before
    public void freshUserWhoHasSeenTheIntroTour() throws Exception {
        current = null;
        backend.call("POST", "/_admin/reset", "{}");
        CognitoUserPoolStandIn.INSTANCE.reset();
        prefs().edit().putBoolean("intro_tour_seen", true).commit();
    }

    /** "app://email" opens the e-mail sign-in; a confirmed user signs in and gets the app account. */
    @Test
    public void emailSignInRouteSignsIn() throws Exception {
        Activity activity = signIn();
        assertTrue(backend.call("GET", "/_admin/account/accounts", null).contains(prefs().getString("userId", null)));
        waitFor(activity, () -> find(AppHarness.layout(activity), "Forgot password?") == null);
    }

    /** The e-mail sign-in's way in: the account screen ("app://more/account") sends a session without a signed-in user to the e-mail sign-in. */
    @Test
    public void accountScreenSendsASignedOutSessionToTheEmailSignIn() throws Exception {
        Activity activity = open("app://more/account");
        waitFor(activity, () -> AppHarness.texts(activity).containsAll(java.util.Arrays.asList("Forgot password?", "Create an account")));
    }

    /** Signing in to a locked account (the app account answers 201523) opens the blocked-account screen over the sign-in. */
    @Test
    public void signInToALockedAccountOpensTheBlockedAccountScreen() throws Exception {
        Activity activity = signIn();
        backend.call("POST", "/_admin/account/lock", "{\"accountId\": \"" + prefs().getString("userId", null) + "\"}");
        open("app://email");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Forgot password?"));
        submitSignIn(activity, "ann@example.com", "Passw0rd1");
        waitFor(activity, () -> AppHarness.texts(activity).containsAll(java.util.Arrays.asList("Your account is blocked", "Call support")));
    }

    /** A blocked-account code from the gateway opens the blocked-account screen (router listener). */
    @Test
    public void blockedAccountCodeOpensTheBlockedAccountScreen() throws Exception {
        Activity activity = signIn();
        backend.call("POST", "/_admin/account/blocktype",
                "{\"accountId\": \"" + prefs().getString("userId", null) + "\", \"blockType\": \"ACCOUNT_BLOCK\"}");
        open("app://more/account");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Your account is blocked"));
        assertTrue(AppHarness.texts(activity).contains("Call support"));
    }

    /** The blocked-account text links the support phone number (the web-link pass keeps it). */
    @Test
    public void blockedAccountTextLinksTheSupportPhoneNumber() throws Exception {
        Activity activity = signIn();
        backend.call("POST", "/_admin/account/blocktype",
                "{\"accountId\": \"" + prefs().getString("userId", null) + "\", \"blockType\": \"ACCOUNT_BLOCK\"}");
        open("app://more/account");
        waitFor(activity, () -> AppHarness.texts(activity).stream().anyMatch(t -> t.startsWith("Call customer support at")));
        waitFor(activity, () -> hasTelLink(AppHarness.layout(activity), "Call customer support at"));
    }

    /** Whether a text view under [view] whose text starts with [prefix] holds a tel: link. */
    private static boolean hasTelLink(View view, String prefix) {
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text instanceof android.text.Spanned && text.toString().startsWith(prefix)) {
                for (android.text.style.URLSpan span : ((android.text.Spanned) text).getSpans(0, text.length(), android.text.style.URLSpan.class)) {
                    if (span.getURL().startsWith("tel:")) return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasTelLink(((ViewGroup) view).getChildAt(i), prefix)) return true;
        }
        return false;
    }

    /** The More tab's "app://more/account" lists the account rows of a signed-in user. */
    @Test
    public void accountSettingsListTheAccountRows() throws Exception {
        signIn();
        Activity activity = open("app://more/account");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Sign out"));
        assertTrue(AppHarness.texts(activity).toString(),
                AppHarness.texts(activity).containsAll(java.util.Arrays.asList("Profile", "Delete account")));
    }

    /** Delete account from the account settings: confirmed, the backend forgets the account. */
    @Test
    public void deleteAccountForgetsTheAccount() throws Exception {
        signIn();
        String accountId = prefs().getString("userId", null);
        Activity activity = open("app://more/account");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Delete account"));
        click(activity, "Delete account");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Delete"));
        click(activity, "Delete");
        waitFor(activity, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity, () -> {
            try {
                return !backend.call("GET", "/_admin/account/accounts", null).contains(accountId);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The account row "Agreements" lists the on-demand terms from the backend; accepting them on the pager is saved. */
    @Test
    public void agreementsAreListedAndAccepted() throws Exception {
        signIn();
        Activity activity = open("app://more/account");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Agreements"));
        click(activity, "Agreements");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Not answered"));
        click(activity, "On demand");
        waitFor(activity, () -> AppHarness.texts(activity).contains("I accept the terms"));
        click(activity, "Done");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Accepted"));
    }

    /** The account row "PIN code" of a user with a PIN runs change PIN (current, new, repeated); the backend keeps the new PIN. */
    @Test
    public void changePinFromTheAccountSettings() throws Exception {
        Activity activity = openPinCode("1357");
        enterPin(activity, "Enter your current PIN", "1357");
        enterPin(activity, "Choose a new PIN", "2468");
        enterPin(activity, "Confirm your new PIN", "2468");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Your PIN has been changed"));
        assertTrue(backend.call("GET", "/_admin/account/accounts", null).contains("\"pin\": \"2468\""));
    }

    /** The "PIN code" row of a user without a PIN creates one (entered twice); the backend keeps it. */
    @Test
    public void createPinFromTheAccountSettings() throws Exception {
        Activity activity = openPinCode(null);
        enterPin(activity, "Create a PIN", "2580");
        enterPin(activity, "Repeat your PIN", "2580");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Set up payment"));
        assertTrue(backend.call("GET", "/_admin/account/accounts", null).contains("\"pin\": \"2580\""));
    }

    /** "Forgot PIN?" on change PIN sends a code to the account's e-mail; the code, then a new PIN entered twice, resets the PIN. */
    @Test
    public void forgotPinResetsThePinByOneTimeCode() throws Exception {
        Activity activity = openPinCode("1357");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Forgot PIN?"));
        click(activity, "Forgot PIN?");
        waitFor(activity, () -> backendHas("/_admin/account/otp?to=ann@example.com", "\"code\""));
        String otp = new org.json.JSONObject(backend.call("GET", "/_admin/account/otp?to=ann@example.com", null)).getString("code");
        EditText code = activity.findViewById(R.id.verificationCode);
        code.setText(otp);
        code.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        enterPin(activity, "Create a PIN", "2580");
        enterPin(activity, "Repeat your PIN", "2580");
        waitFor(activity, () -> backendHas("/_admin/account/accounts", "\"pin\": \"2580\""));
    }

    /** The account row "Change password" takes the current and a new password, confirms, and the identity service then takes the new one. */
    @Test
    public void changePasswordFromTheAccountSettings() throws Exception {
        Activity activity = changePassword("Passw0rd1", "N3wPassw0rd");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Your password has been changed"));
        assertTrue(new CognitoAuthWrapper(Amplify.Auth).signInWithPassword("ann@example.com", "N3wPassw0rd").blockingGet()
                instanceof app.auth2.LoginResult.Success);
    }

    /** A wrong current password is reported in the change-password graph's error dialog; the password stays. */
    @Test
    public void changePasswordWithAWrongCurrentPasswordIsRefused() throws Exception {
        Activity activity = changePassword("Wr0ngPassword", "N3wPassw0rd");
        waitFor(activity, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Wrong password") != null);
        assertTrue(new CognitoAuthWrapper(Amplify.Auth).signInWithPassword("ann@example.com", "Passw0rd1").blockingGet()
                instanceof app.auth2.LoginResult.Success);
    }

    /** "Forgot password?" on change password sends a code to the account's e-mail; the code and a new password reset it. */
    @Test
    public void forgotPasswordResetsItByTheEmailedCode() throws Exception {
        View form = forgotPasswordCodeStep();
        submitCode(form, CognitoUserPoolStandIn.INSTANCE.codeSentTo("ann@example.com"));
        waitFor(current, () -> AppHarness.texts(current).contains("Your password has been reset"));
        assertTrue(new CognitoAuthWrapper(Amplify.Auth).signInWithPassword("ann@example.com", "N3wPassw0rd").blockingGet()
                instanceof app.auth2.LoginResult.Success);
    }

    /** Forgot password from the sign-in: "Forgot password?" e-mails a code; a wrong one is refused ("Wrong code"); "Send a new code" sends another that works. */
    @Test
    public void forgotPasswordRefusesAWrongCodeAndSendsANewOne() throws Exception {
        Activity activity = open("app://email");
        annSignsUp();
        click(activity, "Forgot password?");
        waitFor(activity, () -> find(AppHarness.layout(activity), "Send code") != null);
        View emailForm = (View) find(AppHarness.layout(activity), "Send code").getParent();
        ((EditText) emailForm.findViewById(R.id.input)).setText("ann@example.com");
        AppHarness.settle();
        emailForm.findViewById(R.id.primaryButton).performClick();
        waitFor(activity, () -> find(AppHarness.layout(activity), "Save new password") != null);
        View form = (View) find(AppHarness.layout(activity), "Save new password").getParent();
        String first = CognitoUserPoolStandIn.INSTANCE.codeSentTo("ann@example.com");
        submitCode(form, "000000");
        waitFor(current, () -> dialogShows("Wrong code"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        AppHarness.settle();
        form.findViewById(R.id.optionButton).performClick();
        waitFor(current, () -> dialogShows("Code sent") && !first.equals(CognitoUserPoolStandIn.INSTANCE.codeSentTo("ann@example.com")));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        submitCode(form, CognitoUserPoolStandIn.INSTANCE.codeSentTo("ann@example.com"));
        waitFor(current, () -> AppHarness.texts(current).contains("Your password has been reset"));
    }

    /** Signs in and takes change password's "Forgot password?" to the code + new password step; returns its form. */
    private static View forgotPasswordCodeStep() throws Exception {
        signIn();
        Activity activity = open("app://more/account");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Change password"));
        click(activity, "Change password");
        waitFor(activity, () -> find(AppHarness.layout(activity), "Forgot password?") != null);
        click(activity, "Forgot password?");
        waitFor(activity, () -> find(AppHarness.layout(activity), "Save new password") != null);
        return (View) find(AppHarness.layout(activity), "Save new password").getParent();
    }

    private static void submitCode(View form, String code) {
        ((EditText) form.findViewById(R.id.firstFieldInput)).setText(code);
        ((EditText) form.findViewById(R.id.secondFieldInput)).setText("N3wPassw0rd");
        AppHarness.settle();
        form.findViewById(R.id.primaryButton).performClick();
    }

    private static boolean dialogShows(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** "Create an account" on the e-mail sign-in: name form -> e-mail + password -> the e-mailed code -> PIN -> confirmation. */
    @Test
    public void createAnAccountFromTheEmailSignInSignsUp() throws Exception {
        Activity activity = open("app://email");
        activity.findViewById(R.id.extraButton).performClick();
        waitFor(activity, () -> AppHarness.texts(activity).contains("Create your account"));
        ((EditText) activity.findViewById(R.id.nameInput)).setText("Dan");
        ((EditText) activity.findViewById(R.id.emailInput)).setText("Berg");
        ((EditText) activity.findViewById(R.id.passwordInput)).setText("2100");
        ((EditText) activity.findViewById(R.id.phoneInput)).setText("2015550126");
        AppHarness.settle();
        activity.findViewById(R.id.submitButton).performClick();
        waitFor(activity, () -> find(AppHarness.layout(activity), "Create account") != null);
        View form = (View) find(AppHarness.layout(activity), "Create account").getParent();
        assertNotNull(find(form, "Create your account"));
        ((EditText) form.findViewById(R.id.input)).setText("dan@example.com");
        ((EditText) form.findViewById(R.id.secondFieldInput)).setText("Passw0rd1");
        AppHarness.settle();
        form.findViewById(R.id.primaryButton).performClick();
        confirmCodeAndSetPin(activity, "dan@example.com");
    }

    /** An unconfirmed account signing in at "app://email" is offered a new e-mailed code, which confirms it and signs in; then the PIN. */
    @Test
    public void unconfirmedAccountIsConfirmedByTheEmailedCode() throws Exception {
        confirmCodeAndSetPin(signInUnconfirmed(), "cy@example.com");
    }

    /** Confirming an account whose phone number a confirmed user already has opens the phone-number change; a new
     *  number (its country from the picker) gets an SMS code, whose right entry finishes the account: confirmed, with that number. */
    @Test
    public void confirmingAnAccountWithATakenPhoneNumberChangesTheNumber() throws Exception {
        CognitoUserPoolStandIn.INSTANCE.adminCreateUser("bo@example.com", "Temp0rary1", java.util.Map.of("phone_number", "+12015550125"));
        Activity activity = signInUnconfirmed();
        enterSignupCode(activity, "cy@example.com");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Change phone number"));
        assertNull(prefs().getString("userId", null));
        click(activity, "+1");
        more.MoreTabTest.tap(activity, "Afghanistan");
        waitFor(activity, () -> AppHarness.texts(activity).contains("+93") && !AppHarness.texts(activity).contains("Afghanistan"));
        ((EditText) activity.findViewById(R.id.progressInput)).setText("701234567");
        waitFor(activity, () -> find(AppHarness.layout(activity), "Continue") != null && find(AppHarness.layout(activity), "Continue").isEnabled());
        click(activity, "Continue");
        waitFor(activity, () -> activity.findViewById(R.id.firstInput) != null);
        String code = new org.json.JSONObject(backend.call("GET", "/_admin/account/otp?to=93701234567", null)).getString("code");
        ((EditText) activity.findViewById(R.id.firstInput)).setText(code);
        waitFor(activity, () -> activity.findViewById(R.id.confirmButton).isEnabled());
        activity.findViewById(R.id.confirmButton).performClick();
        waitFor(activity, () -> AppHarness.texts(activity).contains("Your account is ready"));
        assertNotNull(prefs().getString("userId", null));
        CognitoAuthWrapper identity = new CognitoAuthWrapper(Amplify.Auth);
        assertTrue(identity.signInWithPassword("cy@example.com", "Passw0rd1").blockingGet() instanceof app.auth2.LoginResult.Success);
        assertTrue(identity.getUserAttributes().blockingGet().toNullable().getMsisdn().replaceAll("\\D", "").equals("93701234567"));
    }

    /** Signs up cy@example.com (phone +12015550125), signs in at "app://email" and takes the offered new code; returns the activity. */
    private static Activity signInUnconfirmed() throws Exception {
        Activity activity = open("app://email");
        new CognitoAuthWrapper(Amplify.Auth).signUp("cy@example.com", "Passw0rd1", "Cy", "Holm", "2100", "+12015550125").blockingGet();
        String first = CognitoUserPoolStandIn.INSTANCE.codeSentTo("cy@example.com");
        submitSignIn(activity, "cy@example.com", "Passw0rd1");
        waitFor(current, () -> dialogShows("Confirm your e-mail"));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity, () -> !first.equals(CognitoUserPoolStandIn.INSTANCE.codeSentTo("cy@example.com")));
        return activity;
    }

    /** Enters the code e-mailed to [email] on the sign-up code step. */
    private static void enterSignupCode(Activity activity, String email) throws Exception {
        waitFor(activity, () -> find(AppHarness.layout(activity), "Confirm") != null);
        View form = (View) find(AppHarness.layout(activity), "Confirm").getParent();
        ((EditText) form.findViewById(R.id.firstFieldInput)).setText(CognitoUserPoolStandIn.INSTANCE.codeSentTo(email));
        AppHarness.settle();
        form.findViewById(R.id.primaryButton).performClick();
    }

    /** Enters the code e-mailed to [email] on the sign-up code step, then a PIN; the account is ready. */
    private static void confirmCodeAndSetPin(Activity activity, String email) throws Exception {
        enterSignupCode(activity, email);
        waitFor(activity, () -> find(AppHarness.layout(activity), "Save PIN") != null);
        assertNotNull(prefs().getString("userId", null));
        View pinForm = (View) find(AppHarness.layout(activity), "Save PIN").getParent();
        ((EditText) pinForm.findViewById(R.id.singleInput)).setText("4826");
        AppHarness.settle();
        pinForm.findViewById(R.id.primaryButton).performClick();
        waitFor(activity, () -> AppHarness.texts(activity).contains("Your account is ready"));
    }

    /** A user made with a temporary password signs in at "app://email", must choose a new one, and then signs in with it. */
    @Test
    public void newPasswordAtSignInReplacesTheTemporaryOne() throws Exception {
        CognitoUserPoolStandIn.INSTANCE.adminCreateUser("bo@example.com", "Temp0rary1", java.util.Map.of("given_name", "Bo",
                "family_name", "Lund", "custom:zip_code", "2100", "phone_number", "+12015550124"));
        Activity activity = submitSignIn(open("app://email"), "bo@example.com", "Temp0rary1");
        waitFor(activity, () -> find(AppHarness.layout(activity), "Choose a new password") != null);
        View form = (View) find(AppHarness.layout(activity), "Choose a new password").getParent();
        ((EditText) form.findViewById(R.id.secondFieldInput)).setText("N3wPassw0rd");
        AppHarness.settle();
        form.findViewById(R.id.primaryButton).performClick();
        waitFor(activity, () -> AppHarness.texts(activity).contains("Your new password is set"));
        assertNotNull(prefs().getString("userId", null));
        assertTrue(new CognitoAuthWrapper(Amplify.Auth).signInWithPassword("bo@example.com", "N3wPassw0rd").blockingGet()
                instanceof app.auth2.LoginResult.Success);
    }

    /** Signs in, opens the account settings' "Change password" row, enters [current] and [next] and submits. */
    private static Activity changePassword(String current, String next) throws Exception {
        signIn();
        Activity activity = open("app://more/account");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Change password"));
        click(activity, "Change password");
        waitFor(activity, () -> find(AppHarness.layout(activity), "Forgot password?") != null);
        View form = (View) find(AppHarness.layout(activity), "Forgot password?").getParent();
        ((EditText) form.findViewById(R.id.primaryInput)).setText(current);
        ((EditText) form.findViewById(R.id.secondaryInput)).setText(next);
        AppHarness.settle();
        form.findViewById(R.id.primaryButton).performClick();
        return activity;
    }

    /** More's "Affiliate programmes" row (signed in) lists the joined programmes; one opens, and "Leave programme", confirmed, leaves it. */
    @Test
    public void affiliateProgrammesListTheJoinedOnesAndLeaveOne() throws Exception {
        signIn();
        for (int program : new int[] {7, 9}) backend.call("POST", "/_admin/account/affiliate",
                "{\"accountId\": \"" + prefs().getString("userId", null) + "\", \"programId\": " + program + "}");
        Activity activity = open("app://more");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Affiliate programmes"));
        click(activity, "Affiliate programmes");
        waitFor(activity, () -> AppHarness.texts(activity).containsAll(java.util.Arrays.asList("Student discount", "Request approval")));
        click(activity, "Senior pass");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Leave programme"));
        click(activity, "Leave programme");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Leave"));
        click(activity, "Leave");
        waitFor(activity, () -> AppHarness.texts(activity).contains("You have left the programme"));
        assertTrue(backendHas("/_admin/account/accounts", "\"affiliate\": [7]"));
    }

    /** The "Sign out" row, confirmed, ends the session: the account id is purged and the sign-out call is sent
     *  (unawaited, beside the purge that renews the signing credential, so which instance it names is not fixed).
     *  The stop syncer fetches the favourite stops again when the session ends: by then the signed-out app instance's
     *  credential is gone, so the new instance's (none) are fetched, not the account's. */
    @Test
    public void signOutFromTheAccountSettings() throws Exception {
        signIn();
        dk.velrilia.projects.dart.AppGraph graph = ((dk.velrilia.projects.dart.WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        app.storage.DatabaseService places = graph.getBuy().getDatabaseService();
        app.transit2.HistoricalSuggestion.SuggestionType stops = app.transit2.HistoricalSuggestion.SuggestionType.Stop.INSTANCE;
        io.reactivex.Completable.fromAction(() -> places.upsertHistoricalSuggestion(new app.transit2.HistoricalSuggestion("1008", stops, new java.util.Date())))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait(); // Room refuses the main thread
        org.junit.Assert.assertEquals(1, places.historicalSuggestionsFlow(stops).blockingFirst().size());
        app.norretor.stop.StopService stopService = graph.getTrip().getStopService();
        blocking(c -> stopService.updateFavorite("VT:1004", new app.norretor.model.FavoriteState.FavoriteOptions(false), c));
        org.junit.Assert.assertEquals(1, favouriteStops(stopService).size());
        String signedIn = graph.getCredentialStore().load().getInstanceId();
        java.util.List<String> signerAtSessionEnd = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.disposables.Disposable sessionEnd = graph.getUserSession().getStream()
                .filter(state -> state instanceof app.account4.UserSession.SessionState.LoggedOut)
                .subscribe(state -> {
                    com.velrilia.ssg.signer.core.Credential credential = graph.getCredentialStore().load();
                    signerAtSessionEnd.add(credential == null ? "none" : credential.getInstanceId());
                });
        Activity activity = open("app://more/account");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Sign out"));
        click(activity, "Sign out");
        // The credential's lock is held until the purge waits on it to drop the credential: the rest of the purge runs
        // first, the order least kind to the stop syncer (its fetch at the session's end is signed without the lock).
        java.lang.reflect.Field lock = com.velrilia.ssg.signer.provider.RegistrationCredentialProvider.class.getDeclaredField("credentialStore");
        lock.setAccessible(true);
        Object credentials = lock.get(graph.getCredentialProvider());   // the provider's own store, its lock
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        new Thread(() -> {
            synchronized (credentials) {
                held.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        held.await();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity, () -> Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey().getState() == Thread.State.BLOCKED
                && java.util.Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getMethodName().equals("invalidateCredentials"))));
        release.countDown();
        waitFor(activity, () -> prefs().getString("userId", null) == null);
        waitFor(activity, () -> backendHas("/_admin/state", "/api-gateway/v3/appinstance/signout"));
        waitFor(activity, () -> places.historicalSuggestionsFlow(stops).blockingFirst().isEmpty()); // the legacy place data purged
        waitFor(activity, () -> !signerAtSessionEnd.isEmpty());
        sessionEnd.dispose();
        org.junit.Assert.assertNotEquals(signedIn, signerAtSessionEnd.get(0));
        waitFor(activity, () -> favouriteStops(stopService).isEmpty());
    }

    /** The app's favourite stops now. */
    private static java.util.List<?> favouriteStops(app.norretor.stop.StopService stopService) {
        Object favourites = ((retry2.Result.Success<?>) blocking(stopService::getFavoriteStops)).getValue();
        return (java.util.List<?>) blocking(c -> kotlinx.coroutines.flow.FlowKt.first((kotlinx.coroutines.flow.Flow<?>) favourites, c));
    }

    /** Runs one suspending call of the app to its end. */
    private static Object blocking(java.util.function.Function<kotlin.coroutines.Continuation<? super Object>, Object> call) {
        try {
            return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, c) -> call.apply(c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** "account/QR" (the account screen's QR row; the app's AccountConfiguration hides the row) shows the account's barcode. */
    @Test
    public void accountQrCodeShowsTheAccountsBarcode() throws Exception {
        signIn();
        Activity activity = open("account/QR");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Account QR code"));
        android.widget.ImageView code = activity.findViewById(R.id.imgQrCode);
        waitFor(activity, () -> code.getDrawable() != null);
    }

    static boolean backendHas(String path, String text) {
        try {
            return backend.call("GET", path, null).contains(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in, sets the user's PIN to [pin] unless null, and opens the account settings' "PIN code" row. */
    private static Activity openPinCode(String pin) throws Exception {
        signIn();
        if (pin != null) ((dk.velrilia.projects.dart.WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getAccountRepository()
                .changePassword(pin).blockingGet();
        Activity activity = open("app://more/account");
        waitFor(activity, () -> AppHarness.texts(activity).contains("PIN code"));
        click(activity, "PIN code");
        return activity;
    }

    /** Types [pin] into the PIN field of the screen headed [header]. */
    private static void enterPin(Activity activity, String header, String pin) throws Exception {
        waitFor(activity, () -> find(AppHarness.layout(activity), header) != null);
        ((EditText) ((View) find(AppHarness.layout(activity), header).getParent()).findViewById(R.id.pin)).setText(pin);
        AppHarness.settle();
    }

    /** Clicks the visible view whose text is [text] (or its clickable parent row). */
    static void click(Activity activity, String text) {
        View view = AppHarness.waitForText(activity, text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        AppHarness.settle();
    }

    /** An account whose migration is REQUIRED (e-mail auth on) gets the legacy-migration screen at the next start (router listener). */
    @Test
    public void legacyAccountGetsTheMigrationScreenAtTheNextStart() throws Exception {
        signIn();
        backend.call("POST", "/_admin/account/legacy",
                "{\"accountId\": \"" + prefs().getString("userId", null) + "\", \"msisdn\": \"+12015550123\"}");
        Activity activity = AppHarness.launch(null).get();
        current = activity;
        waitFor(activity, () -> AppHarness.texts(activity).contains("Update your account"));
        click(activity, "Continue with e-mail");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Add e-mail and password"));
    }

    /** Legacy account migration, the two steps: e-mail + password on the migration screen, then the code e-mailed there -> account updated. */
    @Test
    public void legacyMigrationStepsTakeTheEmailAndItsCode() throws Exception {
        signIn();
        String accountId = prefs().getString("userId", null);
        // A number of its own: the identity pool keeps Ann's +12015550123 as her alias.
        backend.call("POST", "/_admin/account/legacy",
                "{\"accountId\": \"" + accountId + "\", \"msisdn\": \"+12015550127\"}");
        Activity activity = AppHarness.launch(null).get();
        current = activity;
        waitFor(activity, () -> AppHarness.texts(activity).contains("Continue with e-mail"));
        click(activity, "Continue with e-mail");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Add e-mail and password"));
        submitSignIn(activity, "dan@example.com", "Passw0rd2");
        waitFor(activity, () -> AppHarness.texts(activity).contains(
                "We have sent a code to dan@example.com. Enter it to finish updating your account."));
        ((EditText) activity.findViewById(R.id.input)).setText(CognitoUserPoolStandIn.INSTANCE.codeSentTo("dan@example.com"));
        AppHarness.settle();
        activity.findViewById(R.id.alternateButton).performClick();
        waitFor(activity, () -> AppHarness.texts(activity).contains("Your account is updated. You now sign in with your e-mail."));
        // The legacy account itself moved to the e-mail identity: no second account, no migration left.
        String accounts = backend.call("GET", "/_admin/account/accounts", null);
        assertTrue(accounts, accounts.indexOf("\"accountId\"") == accounts.lastIndexOf("\"accountId\"")
                && accounts.contains("\"accountId\": \"" + accountId + "\"") && accounts.contains("dan@example.com") && !accounts.contains("\"REQUIRED\""));
    }

    /** The legacy account migration's start check (like every account screen) reads the account off the main thread: the GET is not made on the caller's thread. */
    @Test
    public void theAccountIsReadOffTheCallersThread() {
        app.account4.AccountRepository accounts = ((dk.velrilia.projects.dart.WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getAccountRepository();
        assertTrue(accounts.fetchAccount().map(state -> Thread.currentThread()).blockingGet() != Thread.currentThread());
    }

    /** Opens the e-mail sign-in route and signs in a confirmed user of the identity stand-in. */
    static Activity signIn() throws Exception {
        Activity activity = open("app://email");
        annSignsUp();
        submitSignIn(activity, "ann@example.com", "Passw0rd1");
        waitFor(activity, () -> prefs().getString("userId", null) != null);
        return activity;
    }

    /** A confirmed user of the identity stand-in. */
    private static void annSignsUp() {
        CognitoAuthWrapper identity = new CognitoAuthWrapper(Amplify.Auth);
        identity.signUp("ann@example.com", "Passw0rd1", "Ann", "Berg", "2100", "+12015550123").blockingGet();
        identity.confirmSignUp("ann@example.com", CognitoUserPoolStandIn.INSTANCE.codeSentTo("ann@example.com")).blockingGet();
    }

    private static Activity submitSignIn(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.input)).setText(email);
        ((EditText) activity.findViewById(R.id.secondFieldInput)).setText(password);
        AppHarness.settle();
        activity.findViewById(R.id.primaryButton).performClick();
        return activity;
    }

    static Activity current;

    static Activity open(String route) {
        Activity activity = current != null && !current.isFinishing() ? current : AppHarness.launch(null).get();
        current = activity;
        AppHarness.waitFor(activity, () -> navigator(AppHarness.layout(activity)) != null);
        navigation2.ControllerNavigator navigator = navigator(AppHarness.layout(activity));
        navigator.navigateToDestination(route, new Bundle(), null, null, false, null);
        AppHarness.settle();
        return activity;
    }

    /** The activity's navigator, tagged on its conductor container. */
    private static navigation2.ControllerNavigator navigator(View view) {
        navigation2.ControllerNavigator found = ViewControllerKt.taggedController(view);
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = navigator(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

}

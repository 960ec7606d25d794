package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import app.account4.UserIdStore;
import app.auth.api.AuthApi;
import app.auth2.CognitoAuthWrapper;
import app.signup.navigation.SignupProfileNavDirection;
import app.signup.validation.EmailConfigurationToggle;
import app.signup.validation.EmailValidatorImpl;
import app.token.TokenServiceImpl;
import app.tracking.Tracker;
import app.tracking.TrackingParameter;
import app.ui.binding2.ExtendedFormBinding;
import auth.signin.CognitoSignInFlow;
import com.amplifyframework.auth.cognito.CognitoUserPoolStandIn;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.AmplifyException;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.core.AmplifyConfiguration;
import environment.ApiEnvironment;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import dk.velrilia.projects.dart.R;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import testing.AppHarness;

/**
 * E-mail sign-in: the sign-in form (app/login/LoginPresenter on layout controller_email_login) bound to the
 * sign-in store (DefaultSignInStore over the identity service CognitoAuthWrapper). The screen's host,
 * EmailLoginController, is a destination of a navigation graph that is not in the tree, so its exits are recorded
 * here through LoginNavigation, the interface the controller implements.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailSignInTest {
    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "Passw0rd1";

    private final List<String> exits = new ArrayList<>();

    /**
     * Static so it outlives the per-test instances, keeping Amplify from being configured a second
     * time in the same process.
     */
    private static boolean identityServiceConfigured;

    /**
     * The identity service as the app configures it (app.di.module.AppModule.configureAmplify: the Cognito user
     * pool of ApiEnvironment); the DI root in the build does not do it yet. Amplify is configured once per process.
     */
    @Before
    public void identityServiceWithAnEmptyUserPool() throws Exception {
        if (!identityServiceConfigured) {
            ApiEnvironment environment = new ApiEnvironment();
            // Assembles the nesting Amplify reads: auth, then plugins, then awsCognitoAuthPlugin,
            // then CognitoUserPool, then Default, which holds the pool id, client id, secret and
            // region.
            JSONObject pool = new JSONObject().put("PoolId", environment.cognitoPoolId())
                    .put("AppClientId", environment.cognitoAppClientId())
                    .put("AppClientSecret", environment.cognitoAppClientSecret())
                    .put("Region", environment.getAwsRegion());
            JSONObject plugin = new JSONObject().put("CognitoUserPool", new JSONObject().put("Default", pool));
            JSONObject config = new JSONObject().put("auth",
                    new JSONObject().put("plugins", new JSONObject().put("awsCognitoAuthPlugin", plugin)));
            // Amplify throws AmplifyException when a plugin is added or configure runs after it
            // was already configured; that case is swallowed and the existing setup is used.
            try {
                Amplify.addPlugin(new AWSCognitoAuthPlugin());
                Amplify.configure(AmplifyConfiguration.builder(config).build(), RuntimeEnvironment.getApplication());
            } catch (AmplifyException alreadyConfiguredByTheApp) {
                // An app start in this process (AccountGraph) configured the same pool.
            }
            // Set even when configure threw, so later tests skip the attempt entirely.
            identityServiceConfigured = true;
        }
        // Each test starts from an empty user pool, so an account signed up by one test does not
        // exist in the next.
        CognitoUserPoolStandIn.INSTANCE.reset();
    }

    @Test
    public void unconfirmedAccountIsSentToTheEmailCodeStep() throws Exception {
        CognitoAuthWrapper identity = new CognitoAuthWrapper(Amplify.Auth);
        // The account is left unconfirmed; blockingGet waits for the sign-up to finish before the
        // form is built.
        identity.signUp(EMAIL, PASSWORD, "Ann", "Berg", "2100", null).blockingGet();

        View form = signInForm(identity);
        signIn(form, EMAIL, PASSWORD);

        // A single entry also shows that no user id was stored, so the unconfirmed account was not
        // signed in.
        assertEquals(Collections.singletonList("openEmailRecovery " + EMAIL), exits);
    }

    @Test
    public void wrongPasswordShowsTheSignInErrorAndStaysOnTheForm() throws Exception {
        CognitoAuthWrapper identity = new CognitoAuthWrapper(Amplify.Auth);
        identity.signUp(EMAIL, PASSWORD, "Ann", "Berg", "2100", null).blockingGet();
        identity.confirmSignUp(EMAIL, CognitoUserPoolStandIn.INSTANCE.codeSentTo(EMAIL)).blockingGet();

        View form = signInForm(identity);
        signIn(form, EMAIL, "Wrong0pass");

        assertEquals(1, exits.size());
        // Only the prefix is checked; the reason text that follows it is not asserted.
        assertTrue(exits.toString(), exits.get(0).startsWith("showErrorMessage"));
    }

    private View signInForm(CognitoAuthWrapper identity) {
        // The launched activity serves only as the context for inflating the layout.
        Activity activity = AppHarness.launch(null).get();
        // TokenServiceImpl needs an AuthApi; this one points at a local port and is built with the
        // RxJava2 call adapter.
        AuthApi unusedBackend = new Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(AuthApi.class);
        // A successful sign-in that stores an id shows up as a "signed in" entry alongside the
        // navigation exits.
        UserIdStore userIdStore = new UserIdStore() {
            @Override public void storeUserId(String userId) { exits.add("signed in " + userId); }
            @Override public void clear() { }
        };
        // The same toggle is handed to both the sign-in flow and the presenter, so both see one
        // configuration.
        EmailConfigurationToggle toggle = new EmailConfigurationToggle(true, true, false, Collections.emptyList());
        DefaultSignInStore store = new DefaultSignInStore(identity, new EmailValidatorImpl(),
                new CognitoSignInFlow(new TokenServiceImpl(unusedBackend, userIdStore), identity, toggle));

        // Material widgets refuse to inflate without a MaterialComponents theme, so the layout is
        // inflated through a themed wrapper.
        View view = LayoutInflater.from(new ContextThemeWrapper(activity,
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar))
                .inflate(R.layout.controller_email_login, null);
        LoginPresenter presenter = new LoginPresenter(ExtendedFormBinding.bind(view), new Tracker() {
            @Override public void trackEvent(String name) { }
            @Override public void trackEventOnActivity(Activity a, String name) { }
            @Override public void trackEventWithParameters(String name, List<? extends TrackingParameter> p) { }
        }, new RecordingNavigation(), toggle, new CompositeDisposable());
        // Binding is what links the store to the presenter; it must run after the presenter
        // exists.
        store.bind(presenter);
        return view;
    }

    private void signIn(View form, String email, String password) throws Exception {
        ((EditText) form.findViewById(R.id.input)).setText(email);
        ((EditText) form.findViewById(R.id.secondFieldInput)).setText(password);
        // Lets pending main-thread work for the typed text run before the click.
        AppHarness.settle();
        form.findViewById(R.id.primaryButton).performClick();
        // Settles the harness and sleeps 50 ms per round until an exit is recorded. On timeout it
        // returns quietly, leaving the test's assertion to show the empty list.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && exits.isEmpty(); ) {
            AppHarness.settle();
            Thread.sleep(50);
        }
    }

    /**
     * An inner class so each override can append to this test's exits list.
     */
    private final class RecordingNavigation implements LoginNavigation {
        @Override public void onDismiss() { exits.add("onDismiss"); }
        @Override public void onLoginComplete() { exits.add("onLoginComplete"); }
        @Override public void openForgotPassword() { exits.add("openForgotPassword"); }
        @Override public void openEmailRecovery(String email) { exits.add("openEmailRecovery " + email); }
        @Override public void openEmailVerification() { exits.add("openEmailVerification"); }
        @Override public void openSignupProfile(SignupProfileNavDirection d) { exits.add("openSignupProfile"); }
        @Override public void openTermsOfUse() { exits.add("openTermsOfUse"); }
        @Override public void openPasswordReset() { exits.add("openPasswordReset"); }
        @Override public void openSocialProvider() { exits.add("openSocialProvider"); }
        @Override public void openAccountLocked() { exits.add("openAccountLocked"); }
        @Override public void showErrorMessage(String reason) { exits.add("showErrorMessage " + reason); }
        @Override public void openMfaPrompt() { exits.add("openMfaPrompt"); }
    }
}

/*
 * Tests the More tab and the screens its rows open, each from a fresh launch. Before each test the
 * backend is reset and preferences that skip the intro tour, sign-up and a promo are committed.
 * Navigation goes through tap, which searches the visible view tree for an exact text and clicks
 * its nearest clickable ancestor. Started intents and web view URLs are read through Robolectric
 * shadows, and the provider 1 tests set the user and provider directly through the app graph
 * instead of going through sign-in screens.
 */
package more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import dk.velrilia.projects.dart.AppGraph;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import provider.ProviderRepository;
import testing.AppHarness;
import testing.Backend;

/** The More tab and the screens its rows open, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        // Default provider id 2 for every test of the class, set once before any launch.
        backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Before
    public void returningUser() throws Exception {
        // Resets the backend's state before each test, so each starts from the same data whatever
        // the test order.
        backend.call("POST", "/_admin/reset", "{}");
        // Committed synchronously before any launch, so the app skips these screens from its
        // start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).putBoolean("tapCardPromoScreenSeen", true).commit();
    }

    /** Clicks the first visible view showing [text] (or its nearest clickable parent), once the screen shows it. */
    public static void tap(Activity activity, String text) {
        // Waits until the text shows on the laid-out screen, then searches from the window's decor
        // view.
        AppHarness.waitFor(activity, () -> find(AppHarness.layout(activity), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // If no ancestor is clickable the loop stops at the root view, which then receives the
        // click.
        view.performClick();
        // Runs the main looper so the click's effects apply before the caller's next step.
        AppHarness.settle();
    }

    /**
     * Depth-first search in child order returning the first match; a view that is not VISIBLE
     * hides its whole subtree.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the whole text by characters, so "More" does not match "More
        // info" and styled text still matches.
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
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Your profile", "Payment methods", "Help and support", "Manage favourites")));
    }

    @Test
    public void helpOpensItsPagesAndTheLicences() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        tap(activity, "More");
        tap(activity, "Help and support");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Call us", "FAQ")));
        tap(activity, "Open-source licences");
        // The licences row leaves the app for another activity rather than opening a screen inside
        // it.
        Intent started = started(activity);
        assertEquals(OssLicensesMenuActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Help's "Call us" dials the provider's support number; "E-mail us" writes to its support address with the diagnostics. */
    @Test
    public void helpCallsAndMailsTheProvidersSupport() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registers an activity for SENDTO mailto intents with the shadow package manager, so that
        // intent resolves to a handler inside the test.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        openProvidersHelp(activity);
        tap(activity, "Call us");
        // The dial intent carries the support number as a tel URI.
        assertEquals("tel:70 00 00 12", started(activity).getData().toString());
        tap(activity, "E-mail us");
        Intent mail = started(activity);
        assertEquals("support@harbour-ferries.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body is expected to hold the diagnostics: the preferred agency's name and the
        // app's package name.
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Preferred agency: Harbour Ferries") && body.contains(activity.getPackageName()));
    }

    /** Help -> FAQ opens the in-app web view on the preferred provider's FAQ page (its support contact). */
    @Test
    public void faqOpensTheWebView() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        openProvidersHelp(activity);
        tap(activity, "FAQ");
        assertEquals("https://example.invalid/harbour-ferries/faq", loadedUrl(activity));
    }

    /** More -> Help and support once the provider list loaded at start names the preferred provider, whose contact help then reads (before, the general one). */
    private static void openProvidersHelp(WelriRoActivity activity) {
        ProviderRepository providers = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getProviderRepository();
        // String.valueOf turns the first emitted provider into text, so the check works on its
        // string form; the wait repeats until it names the expected provider.
        AppHarness.waitFor(activity, () -> String.valueOf(providers.observePreferredProvider().blockingFirst()).contains("Harbour Ferries"));
        tap(activity, "More");
        tap(activity, "Help and support");
    }

    /** A signed-in user of provider 1 registers the employer e-mail from More; the flow ends on the confirmation. */
    @Test
    public void employerEmailEndsOnTheConfirmation() throws Exception {
        WelriRoActivity activity = providerOneUserOnMore();
        tap(activity, "Employer e-mail");
        // The first address is expected to be refused with the message below; the second passes.
        submit(activity, R.id.email, "ann@gmail.com");
        AppHarness.waitForText(activity, "This e-mail address cannot be used for an employer agreement.");
        submit(activity, R.id.email, "ann@example.com");
        // Captures a four-digit code from the backend's admin e-mail record; the matcher starts on
        // empty input and is reset with fresh text on each poll.
        Matcher code = Pattern.compile("\"otp\": \"(\\d{4})\"").matcher("");
        // Polls the admin endpoint until the code appears or the deadline passes, settling the
        // main looper between calls.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; !code.reset(backend.call("GET", "/_admin/home/email", null)).find()
                && System.currentTimeMillis() < end; ) AppHarness.settle();
        submit(activity, R.id.verificationCode, code.group(1));
        AppHarness.waitForText(activity, "Your employer e-mail is confirmed.");
    }

    /** Provider 1's chat button first shows the chat bot's feature tour; "Got it" opens the chat in the web view. */
    @Test
    public void chatButtonShowsTheTourThenTheChat() throws Exception {
        WelriRoActivity activity = providerOneUserOnMore();
        // The chat button is waited for until it exists and is shown, since it appears only after
        // provider 1's setup has reached the screen.
        AppHarness.waitFor(activity, () -> activity.findViewById(R.id.more_fab_chat_bot) != null && activity.findViewById(R.id.more_fab_chat_bot).isShown());
        activity.findViewById(R.id.more_fab_chat_bot).performClick();
        AppHarness.settle();
        // "Got it" dismisses the feature tour, after which the web view loads the chat.
        tap(activity, "Got it");
        assertEquals("https://example.invalid/velrilia-transit/chat", loadedUrl(activity));
    }

    /** The next activity the app starts, once it has started one. */
    private static Intent started(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so each call yields the next
        // started activity; the assignment inside the condition keeps the last value for the
        // return.
        AppHarness.waitFor(activity, () -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The URL the in-app web view loads, once it shows and loads one. */
    private static String loadedUrl(Activity activity) {
        // Waits for the web view to exist and for a URL to have been loaded into it.
        AppHarness.waitFor(activity, () -> activity.findViewById(R.id.web_view) != null
                && Shadows.shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl() != null);
        return Shadows.shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static WelriRoActivity providerOneUserOnMore() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        AppGraph graph = ((WelriRoApp) activity.getApplication()).getAppGraph();
        // Stores the user id directly, in place of the sign-in flow.
        graph.getUserIdStore().storeUserId("501");   // as the sign-in flow ends
        // test() subscribes to the provider, which starts loading it.
        io.reactivex.observers.TestObserver<?> picked = graph.getProviderRepository().observeProvider(1L).test();   // as the provider picker does
        // Exactly one emitted value means provider 1 has arrived.
        AppHarness.waitFor(activity, () -> picked.valueCount() == 1);   // the main looper runs meanwhile
        // The config subscription's result is not kept; subscribing starts the config load.
        graph.getProviderRepository().observeConfig().subscribe();
        tap(activity, "More");
        return activity;
    }

    private static void submit(Activity activity, int fieldId, String text) throws Exception {
        EditText field = activity.findViewById(fieldId);
        field.setText(text);
        // The done editor action submits the field as the keyboard's done key would; settle then
        // runs the resulting work on the main looper.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHarness.settle();
    }
}

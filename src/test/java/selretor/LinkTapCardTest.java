/*
 * Checks linking a tap card by its number. Each test resets the backend and marks the intro tour
 * as seen. openCardForm launches the app, loads provider 1 and the provider config through the
 * repository, navigates to SelreTorRoute and waits for the card number field. submit types a
 * number, presses Done and settles. The tests then look for a TAPCARD entry in the backend wallet,
 * a text ending in " is linked", and, for a number that differs only in its last digit, a field
 * error starting with "No " with nothing linked.
 */
package selretor;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import app.tapcard.SelreTorRoute;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import java.util.List;
import navigation.NavigationSetupKtKt;
import org.junit.AfterClass;
import provider.ProviderRepository;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** Link a tap card by its number: route tapcard/add (More tab's card row), typed number, linked on the backend. */
@RunWith(RobolectricTestRunner.class)
public class LinkTapCardTest {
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
    public void freshBackend() throws Exception {
        backend.call("POST", "/_admin/reset", "{}");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("intro_tour_seen", true).commit();
    }

    private static WelriRoActivity openCardForm() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        // The card form links with the preferred provider's tap card: the app saves provider 1 (the one issuing tap cards)
        // and loads the providers, as the provider picker does.
        ProviderRepository providers = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getProviderRepository();
        // blockingGet waits until provider 1 has been loaded, before navigation starts.
        providers.observeProvider(1L).blockingGet();
        // The subscription is not kept; the settle that follows runs whatever work is queued on
        // the main looper before the form opens.
        providers.observeConfig().subscribe();
        AppHarness.settle();
        // Navigates straight to the card form route rather than tapping through the More tab.
        NavigationSetupKtKt.requireSimpleNavController(activity).navigateWithDirections(new SelreTorRoute(), null, null, false, null);
        AppHarness.waitFor(activity, () -> activity.findViewById(R.id.card_number_input) != null);
        return activity;
    }

    private static void submit(WelriRoActivity activity, String number) {
        EditText input = activity.findViewById(R.id.card_number_input);
        input.setText(number);
        // Pressing Done on the field is what submits the number.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHarness.settle();
    }

    @Test
    public void aValidNumberLinksTheCard() throws Exception {
        WelriRoActivity activity = openCardForm();
        submit(activity, "4111111111111111");
        // Polls the wallet state, settling the app on each pass, until it mentions TAPCARD or the
        // deadline passes; the assertion below checks once more, so a timeout fails.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; !backend.call("GET", "/_admin/wallet/state", null).contains("TAPCARD")
                && System.currentTimeMillis() < end; ) AppHarness.settle();
        assertTrue(backend.call("GET", "/_admin/wallet/state", null).contains("TAPCARD"));
    }

    @Test
    public void aLinkedCardShowsItsConfirmation() {
        WelriRoActivity activity = openCardForm();
        submit(activity, "4111111111111111");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).stream().anyMatch(t -> t.endsWith(" is linked")));
    }

    @Test
    public void anUnknownNumberShowsTheCardError() throws Exception {
        WelriRoActivity activity = openCardForm();
        submit(activity, "4111111111111112");
        EditText input = activity.findViewById(R.id.card_number_input);
        // getError can be null; String.valueOf turns that into "null", which does not start with
        // "No ", so the wait keeps going.
        AppHarness.waitFor(activity, () -> String.valueOf(input.getError()).startsWith("No "));
        // Even after the error is shown, the wallet must hold no TAPCARD entry.
        assertTrue(!backend.call("GET", "/_admin/wallet/state", null).contains("TAPCARD"));
    }
}

package buy;

import static buy.CheckoutTest.signIn;
import static testing.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import app.lifecycle.ScreenIds;
import dk.velrilia.projects.dart.R;
import more.MoreTabTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** The signed-in rider's payment methods, from More and from the cart's payment row. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest {
    private static final String CARDS = "[{\"id\": 7, \"alias\": \"Visa 4242\", \"integratorAlias\": \"visa-4242\", \"scheme\": {\"name\": \"VISA\"}, \"expired\": false, \"expires\": \"12/30\"},"
            + " {\"id\": 9, \"alias\": \"Mastercard 5555\", \"integratorAlias\": \"mc-5555\", \"scheme\": {\"name\": \"MASTERCARD\"}, \"expired\": false, \"expires\": \"11/29\"}]";

    @BeforeClass public static void startBackend() throws Exception { CheckoutTest.backend = Backend.start(); }

    @AfterClass public static void stopBackend() { CheckoutTest.backend.close(); }

    /** More's "Payment methods" row lists the stored cards. */
    @Test
    public void morePaymentMethodsRowListsTheStoredCards() throws Exception {
        signIn(CARDS);
        CheckoutTest.backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        Activity activity = AppHarness.launch(null).get();
        MoreTabTest.tap(activity, "More");
        MoreTabTest.tap(activity, "Payment methods");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Add card") && AppHarness.texts(activity).contains("Mastercard 5555"));
    }

    /** Editing payment methods (PaymentMethodEditController itself has no caller): a card's menu "Remove", confirmed, deletes it. */
    @Test
    public void removingACardFromItsMenuDeletesIt() throws Exception {
        signIn(CARDS);
        CheckoutTest.backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        Activity activity = AppHarness.launch(null).get();
        MoreTabTest.tap(activity, "More");
        MoreTabTest.tap(activity, "Payment methods");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Mastercard 5555"));
        MoreTabTest.tap(activity, "Mastercard 5555"); // the row opens its options menu
        AppHarness.tapPopupMenuItem("Remove");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Remove card"));
        MoreTabTest.tap(activity, "Remove");
        waitFor(activity, () -> !AppHarness.texts(activity).contains("Mastercard 5555") && AppHarness.texts(activity).contains("Visa 4242"));
    }

    /** The cart's payment row opens the picker; the card picked there comes back to the cart. */
    @Test
    public void cardPickedFromTheCartsPaymentRowIsShownInTheCart() throws Exception {
        Activity activity = openPicker(true);
        MoreTabTest.tap(activity, "Mastercard 5555");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Cart") && AppHarness.texts(activity).contains("Mastercard 5555")
                && !AppHarness.texts(activity).contains("Visa 4242"));
    }

    /** The picker's account-credit button opens the add-funds options of the rider's wallet (its funding strategies). */
    @Test
    public void accountCreditOpensTheWalletsAddFundsOptions() throws Exception {
        Activity activity = openPicker(true);
        MoreTabTest.tap(activity, "Pay with account credit");
        waitFor(activity, () -> AppHarness.texts(activity).containsAll(java.util.Arrays.asList("Add funds to your wallet", "Add funds with a card", "Set up auto-load")));
    }

    /** Signed out, the picker's account-credit button opens the cash provider's page near the rider. */
    @Test
    public void signedOutAccountCreditShowsTheCashProvidersPage() throws Exception {
        Activity activity = openPicker(false);
        MoreTabTest.tap(activity, "Pay with account credit");
        waitFor(activity, () -> activity.findViewById(ScreenIds.webView) != null && shadowOf((WebView) activity.findViewById(ScreenIds.webView)).getLastLoadedUrl() != null);
        String page = shadowOf((WebView) activity.findViewById(ScreenIds.webView)).getLastLoadedUrl();
        if (!page.contains("/hosted/cash")) throw new AssertionError(page);
    }

    /** The cash page counts a credit balance as new while its sync stamp (the device's elapsed time) is under 10 s old. */
    @Test
    public void creditsSyncedNowAreWithinTheUpdateWindow() {
        app.time.SystemDeviceClocks clocks = new app.time.SystemDeviceClocks();
        if (!app.ui2.Intents.INSTANCE.isWithinWindow(clocks.uptimeMillis(), clocks)) throw new AssertionError("rejected");
    }

    /** Opens the cart on one single ride and taps its payment row. */
    private static Activity openPicker(boolean signedIn) throws Exception {
        if (signedIn) signIn(CARDS);
        else PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        Activity activity = AppHarness.launch("app://velrilia/buy/cart?productId=1001&quantity=1").get();
        waitFor(activity, () -> activity.findViewById(R.id.payment_method) != null && activity.findViewById(R.id.payment_method).isShown());
        activity.findViewById(R.id.payment_method).performClick();
        waitFor(activity, () -> AppHarness.texts(activity).contains("Pay with account credit"));
        return activity;
    }
}

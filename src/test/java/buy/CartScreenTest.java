package buy;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import testing.AppHarness;
import testing.Backend;

/** The Buy tab's "Add to cart" and the cart link put a catalogue product (and a promo code) in the cart, checked by the backend's order simulation. */
@RunWith(RobolectricTestRunner.class)
public class CartScreenTest {
    private static Backend backend;

    /**
     * The backend starts once for all tests in the class, and provider 2 is made the default
     * before any test runs.
     */
    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    @Test
    public void cartLinkShowsTheProductPricedByTheBackend() {
        List<String> texts = openCart("productId=1001&quantity=2", "$5.50");
        assertTrue(texts.toString(), texts.contains("Single ride"));
        assertTrue(texts.toString(), texts.contains("$5.50")); // 2 x 2.75, priced by PUT order/snapshot
    }

    /** The link's cart state comes before the providers list (its answer held until the Cart holds the product); the entry still shows. */
    @Test
    public void cartLinkShowsTheEntryWhenTheProvidersAnswerLate() throws Exception {
        // Holding the providers answer makes the link's cart state arrive first. The finally block
        // releases the hold even if the wait fails, so later tests in the class get answering
        // providers.
        backend.call("POST", "/_admin/provider/hold", "{\"held\": true}");
        WelriRoActivity activity;
        try {
            activity = launch("app://velrilia/buy/cart?productId=1001&quantity=2");
            app.checkout2.Cart cart = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getBuy().getCart();
            // Waits until the Cart title shows and the cart holds an entry, so the hold is lifted
            // only once the link's product is in place.
            AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Cart") && !cart.entries().isEmpty());
        } finally {
            backend.call("POST", "/_admin/provider/hold", "{\"held\": false}");
        }
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).containsAll(List.of("Single ride", "$5.50")));
    }

    @Test
    public void expiredPromoCodeIsRefusedByTheOrderSimulation() {
        List<String> texts = openCart("productId=1001&quantity=2&promo=EXPIRED", "This promo code has expired.");
        assertTrue(texts.toString(), texts.contains("This promo code has expired."));
    }

    /** A promo code the order simulation accepts is applied to the cart and tracked once, as the app's "PromoAdded" (CheckoutStore2). */
    @Test
    public void acceptedPromoCodeIsAppliedAndTracked() {
        // ShadowLog keeps debug messages for "Logger2" only once that tag is loggable at DEBUG;
        // logged() reads them back.
        ShadowLog.setLoggable("Logger2", Log.DEBUG);
        List<String> texts = openCart("productId=1001&quantity=2&promo=WELCOME10", "$4.95");
        assertTrue(texts.toString(), texts.contains("Promotion: WELCOME10") && texts.contains("$4.95")); // 10 % off $5.50
        AppHarness.waitFor(null, () -> logged().contains("FirebaseEventTrackable(event='PromoAdded')"));
        String logged = logged();
        // Splitting on the event text gives exactly two parts only when it occurs once, so this
        // asserts a single PromoAdded event and no CartPromoCodeApplied event.
        assertTrue(logged, logged.split("event='PromoAdded'").length == 2 && !logged.contains("CartPromoCodeApplied"));
    }

    private static String logged() {
        String logged = "";
        // Each message goes on its own line; with nothing logged the result is empty.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logger2")) logged += item.msg + "\n";
        return logged;
    }

    @Test
    public void productPickedInTheBuyTabShowsInTheCart() {
        WelriRoActivity activity = launch(null);
        activity.findViewById(app.resources.R.id.navigation_buy).performClick();
        click(activity, "Single tickets");
        click(activity, "Adult");
        View row = AppHarness.waitForText(activity, "Single ride");
        while (row.findViewById(dk.velrilia.projects.dart.R.id.add_button) == null) row = (View) row.getParent();
        row.findViewById(dk.velrilia.projects.dart.R.id.add_button).performClick();
        click(activity, "Add to cart");
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Single ride \u2014 $2.75"));
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("Cart") && texts.contains("Single ride \u2014 $2.75"));
    }

    /** The cart's "Set up a payment method" route ("payment/setup_options", shown when no method is usable) lists the ways to add one. */
    @Test
    public void paymentSetupRouteListsTheWaysToAddPayment() {
        WelriRoActivity activity = launch(null);
        // Goes straight to the route with an empty Bundle as its arguments, instead of reaching it
        // through a cart with no usable payment method.
        navigation.NavigationSetupKtKt.requireSimpleNavController(activity)
                .navigateToDestination("payment/setup_options", new android.os.Bundle(), null, null, false, null);
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains("Pay with a new card"));
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("Add funds to your wallet") && texts.contains("Pay with a new card"));
    }

    private static List<String> openCart(String query, String shown) {
        WelriRoActivity activity = launch("app://velrilia/buy/cart?" + query);
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains(shown));
        return AppHarness.texts(activity);
    }

    private static WelriRoActivity launch(String link) {
        // commit() writes the flags synchronously, so the app reads them on the launch that
        // follows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true).commit();
        WelriRoActivity activity = AppHarness.launch(link).get();
        AppHarness.settle();
        return activity;
    }

    private static void click(WelriRoActivity activity, String text) {
        View view = AppHarness.waitForText(activity, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppHarness.settle();
    }

}

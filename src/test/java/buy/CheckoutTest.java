package buy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import app.auth2.CognitoAuthWrapper;
import app.lifecycle.ScreenIds;
import app.res3.GooglePayApi;
import app.res3.GooglePayReadiness;
import app.res3.GooglePayStandIn;
import com.amplifyframework.auth.cognito.CognitoUserPoolStandIn;
import com.amplifyframework.core.Amplify;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoApp;
import navigation2.ViewControllerKt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import testing.AppHarness;
import static testing.AppHarness.find;
import static testing.AppHarness.waitFor;
import testing.Backend;

/** (phone wallet, new card, add card): from the cart link, a signed-in rider accepts the terms, pays with the stored card and the PIN; the order's ticket is shown. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    /** With a stored card; after the order the review prompt asks the store's review flow and launches it. */
    @Test
    public void storedCardCheckoutShowsTheTicket() throws Exception {
        org.robolectric.shadows.ShadowLog.setLoggable("app.review.ReviewLogging", android.util.Log.DEBUG);
        AppGraph graph = signIn("[{\"id\": 7, \"alias\": \"Visa 4242\", \"integratorAlias\": \"visa-4242\", \"scheme\": {\"name\": \"VISA\"}, \"expired\": false, \"expires\": \"12/30\"}]");
        graph.getAccountRepository().changePassword("1357").blockingGet();
        Activity activity = startCheckout();
        waitFor(activity, () -> activity.findViewById(R.id.pin) != null && activity.findViewById(R.id.pin).isShown());
        // A wrong PIN: the backend refuses the order (200401), the PIN is asked again; the right one buys the ticket.
        ((EditText) activity.findViewById(R.id.pin)).setText("2468");
        waitFor(activity, () -> "Enter your PIN to confirm the purchase".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        waitFor(activity, () -> activity.findViewById(R.id.pin) != null && activity.findViewById(R.id.pin).isShown());
        ((EditText) activity.findViewById(R.id.pin)).setText("1357");
        waitFor(activity, () -> AppHarness.texts(activity).toString().contains("Ticket number"));
        waitFor(activity, () -> org.robolectric.shadows.ShadowLog.getLogsForTag("app.review.ReviewLogging").stream()
                .anyMatch(line -> line.msg.startsWith("Launching ReviewFlow")));
    }

    /** Without a stored card the cart pays with a new card on the hosted card page; once paid, the ticket is shown. */
    @Test
    public void newCardCheckoutShowsTheTicket() throws Exception {
        signIn("[]");
        Activity activity = startCheckout();
        waitFor(activity, () -> activity.findViewById(ScreenIds.webView) != null && shadowOf((WebView) activity.findViewById(ScreenIds.webView)).getLastLoadedUrl() != null);
        WebView page = activity.findViewById(ScreenIds.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        backend.call("POST", "/_admin/buy/orders/" + url.substring(url.lastIndexOf('/') + 1) + "/paid", "{}"); // the rider pays on the page
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url + "?BANK_MESSAGE=APPROVED");
        waitFor(activity, () -> AppHarness.texts(activity).toString().contains("Ticket number"));
    }

    /** The add-card route shows the hosted card form; once the bank approves and the new card syncs, "Card added" is shown. */
    @Test
    public void addCardOnTheHostedPageConfirmsTheNewCard() throws Exception {
        AppGraph graph = signIn("[]");
        Activity activity = AppHarness.launch(null).get();
        navigator(AppHarness.layout(activity)).navigateToDestination("app://payment/addcard", new Bundle(), null, null, false, null);
        waitFor(activity, () -> activity.findViewById(ScreenIds.webView) != null && shadowOf((WebView) activity.findViewById(ScreenIds.webView)).getLastLoadedUrl() != null);
        WebView page = activity.findViewById(ScreenIds.webView);
        backend.call("POST", "/_admin/buy/paymentmethods", "{\"instanceId\": \"" + graph.getCredentialStore().load().getInstanceId()
                + "\", \"paymentCards\": [{\"id\": 8, \"alias\": \"Visa 1111\", \"integratorAlias\": \"visa-1111\", \"scheme\": {\"name\": \"VISA\"}, \"expired\": false, \"expires\": \"12/30\"}]}");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl() + "?BANK_MESSAGE=APPROVED");
        waitFor(activity, () -> AppHarness.texts(activity).toString().contains("Card added"));
    }

    /** With a phone wallet and no stored card the cart pays with the wallet's token; once the order is paid, the ticket is shown. */
    @Test
    public void phoneWalletCheckoutShowsTheTicket() throws Exception {
        phoneWalletCheckout("{}", "Ticket number");
    }

    /** A phone-wallet order the payment provider fails shows "Payment failed" (the order's settled state), not the 30 s unconfirmed-order error. */
    @Test
    public void phoneWalletOrderThatFailsShowsPaymentFailed() throws Exception {
        phoneWalletCheckout("{\"paid\": false}", "Payment failed");
    }

    /** Pays the cart with the phone wallet, the backend settles the order with [paidBody], and waits for [shown]. */
    private static void phoneWalletCheckout(String paidBody, String shown) throws Exception {
        GooglePayStandIn.readiness = GooglePayReadiness.Ready.INSTANCE;
        GooglePayStandIn.paymentResult = new GooglePayApi.PaymentResult.Success("{\"signature\": \"sig-1\", \"signedMessage\": \"msg-1\", \"protocolVersion\": \"ECv2\"}",
                new GooglePayApi.PaymentResult.Success.BillingInfo("Ann Berg", "1 Main St", "Newark", "07102", "US", "NJ"));
        try {
            signIn("[]");
            Activity activity = AppHarness.launch("app://velrilia/buy/cart?productId=1001&quantity=1").get();
            waitFor(activity, () -> AppHarness.texts(activity).containsAll(java.util.Arrays.asList("Phone wallet", "Pay")));
            more.MoreTabTest.tap(activity, "Pay");
            waitFor(activity, () -> find(AppHarness.layout(activity), "Accept") != null);
            more.MoreTabTest.tap(activity, "Accept");
            waitFor(activity, () -> { // the order carries the token
                try { return backend.call("GET", "/_admin/buy/state", null).contains("GOOGLE_PAY"); } catch (Exception e) { throw new AssertionError(e); }
            });
            org.json.JSONObject orders = new org.json.JSONObject(backend.call("GET", "/_admin/buy/state", null)).getJSONObject("orders");
            for (java.util.Iterator<String> ids = orders.keys(); ids.hasNext(); ) {
                String id = ids.next();
                if (orders.getJSONObject(id).toString().contains("GOOGLE_PAY")) backend.call("POST", "/_admin/buy/orders/" + id + "/paid", paidBody);
            }
            waitFor(activity, () -> AppHarness.texts(activity).toString().contains(shown));
        } finally {
            GooglePayStandIn.readiness = GooglePayReadiness.NotReady.INSTANCE;
            GooglePayStandIn.paymentResult = new GooglePayApi.PaymentResult.Failure("No phone wallet on this device");
        }
    }

    /** Opens the cart on one single ride, slides to pay and accepts the terms of sale. */
    private static Activity startCheckout() throws Exception {
        Activity activity = AppHarness.launch("app://velrilia/buy/cart?productId=1001&quantity=1").get();
        waitFor(activity, () -> { View slider = activity.findViewById(R.id.buy_slider); return slider != null && slider.isShown() && slider.isEnabled(); });
        activity.findViewById(R.id.buy_slider).findViewById(R.id.button).performClick();
        waitFor(activity, () -> find(AppHarness.layout(activity), "Accept") != null); // the card's terms of sale
        View accept = find(AppHarness.layout(activity), "Accept");
        while (!accept.isClickable()) accept = (View) accept.getParent();
        accept.performClick();
        return activity;
    }

    /** Signs a confirmed user of the identity stand-in in through the e-mail sign-in route. */
    static AppGraph signIn(String storedCards) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("intro_tour_seen", true).commit();
        Activity activity = AppHarness.launch(null).get();
        AppGraph graph = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        waitFor(activity, () -> graph.getCredentialStore().load() != null);
        // The rider's stored cards, known before sign-in syncs the payment methods
        backend.call("POST", "/_admin/buy/paymentmethods", "{\"instanceId\": \"" + graph.getCredentialStore().load().getInstanceId()
                + "\", \"paymentCards\": " + storedCards + "}");
        navigator(AppHarness.layout(activity)).navigateToDestination("app://email", new Bundle(), null, null, false, null);
        waitFor(activity, () -> activity.findViewById(R.id.input) != null);
        CognitoUserPoolStandIn.INSTANCE.reset(); // no user left by an earlier test class in this JVM
        CognitoAuthWrapper identity = new CognitoAuthWrapper(Amplify.Auth);
        identity.signUp("ann@example.com", "Passw0rd1", "Ann", "Berg", "2100", "+12015550123").blockingGet();
        identity.confirmSignUp("ann@example.com", CognitoUserPoolStandIn.INSTANCE.codeSentTo("ann@example.com")).blockingGet();
        ((EditText) activity.findViewById(R.id.input)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.secondFieldInput)).setText("Passw0rd1");
        AppHarness.settle();
        activity.findViewById(R.id.primaryButton).performClick();
        waitFor(activity, () -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("userId", null) != null);
        return graph;
    }

    private static navigation2.ControllerNavigator navigator(View view) {
        navigation2.ControllerNavigator found = ViewControllerKt.taggedController(view);
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = navigator(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }


}

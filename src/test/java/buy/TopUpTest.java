package buy;

import static buy.CheckoutTest.signIn;
import static testing.AppHarness.waitFor;

import android.app.Activity;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.R;
import java.util.Arrays;
import more.MoreTabTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;
import testing.Backend;

/** Adding funds and auto-load, reached from the add-funds options. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    private static final String CARDS = "[{\"id\": 7, \"alias\": \"Visa 4242\", \"integratorAlias\": \"visa-4242\", \"scheme\": {\"name\": \"VISA\"}, \"expired\": false, \"expires\": \"12/30\"},"
            + " {\"id\": 9, \"alias\": \"Mastercard 5555\", \"integratorAlias\": \"mc-5555\", \"scheme\": {\"name\": \"MASTERCARD\"}, \"expired\": false, \"expires\": \"11/29\"}]";

    @BeforeClass public static void startBackend() throws Exception { CheckoutTest.backend = Backend.start(); }

    @AfterClass public static void stopBackend() { CheckoutTest.backend.close(); }

    /** With auto-load set on the wallet, "Set up auto-load" shows its settings; cancelling it (confirmed) removes it on the server. */
    @Test
    public void autoLoadShowsItsSettingsAndCancelsThem() throws Exception {
        AppGraph graph = signIn(CARDS);
        String instance = graph.getCredentialStore().load().getInstanceId();
        CheckoutTest.backend.call("POST", "/_admin/wallet/autoload", "{\"instanceId\": \"" + instance + "\", \"amount\": 2000, \"fundingSourceId\": 9}");
        Activity activity = openAddFundsOptions();
        MoreTabTest.tap(activity, "Set up auto-load");
        waitFor(activity, () -> AppHarness.texts(activity).containsAll(Arrays.asList("Auto-load", "When your balance falls below $10.00", "$20.00")));
        MoreTabTest.tap(activity, "Cancel auto-load");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Cancel auto-load?"));
        MoreTabTest.tap(activity, "Yes, cancel");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Auto-load is cancelled"));
        String state = CheckoutTest.backend.call("GET", "/_admin/wallet/state", null);
        if (state.contains("fundingSource")) throw new AssertionError(state);
    }

    /** "Change auto-load" opens the top-up in auto-load mode (threshold, the wallet's fixed amounts, a card); picking $50 and
     *  confirming sets that auto-load on the server. */
    @Test
    public void changeAutoLoadThroughTopUp() throws Exception {
        AppGraph graph = signIn(CARDS);
        String instance = graph.getCredentialStore().load().getInstanceId();
        CheckoutTest.backend.call("POST", "/_admin/wallet/autoload", "{\"instanceId\": \"" + instance + "\", \"amount\": 2000, \"fundingSourceId\": 9}");
        Activity activity = openAddFundsOptions();
        MoreTabTest.tap(activity, "Set up auto-load");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Change auto-load"));
        MoreTabTest.tap(activity, "Change auto-load");
        waitFor(activity, () -> AppHarness.texts(activity).containsAll(Arrays.asList("Funds are added when your balance falls below $10", "$50")));
        MoreTabTest.tap(activity, "$50");
        android.view.View footer = activity.findViewById(R.id.footer);
        waitFor(activity, () -> footer.findViewById(R.id.button).isEnabled());
        footer.findViewById(R.id.button).performClick();
        waitFor(activity, () -> {
            try {
                return CheckoutTest.backend.call("GET", "/_admin/wallet/state", null).contains("\"amount\": 5000");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** More -> Payment methods -> "Add funds" -> "Add funds with a card" opens the Scan&Go wallet's top-up; $20 with the
     *  stored card places the order, the checkout screen pays it and the stand-in's wallet holds $20 more. */
    @Test
    public void addFundsToTheWalletPaysTheTopUp() throws Exception {
        Activity activity = topUpCheckoutAsksForThePin();
        ((android.widget.EditText) activity.findViewById(R.id.pin)).setText("1357");
        waitFor(activity, () -> {
            try {
                return CheckoutTest.backend.call("GET", "/_admin/wallet/state", null).contains("\"balanceCents\": 2000");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** A wrong PIN (2468, the PIN is 1357): the backend refuses the top-up (200401), the top-up says funds were not added and
     *  the wallet holds nothing more; after the error's OK the rebuilt top-up shows what it holds: the $20 chosen before in the
     *  amount field, the new balance and "Add funds" on; paying from there with the right PIN adds the $20 to the wallet. */
    @Test
    public void wrongPinDoesNotPayTheTopUp() throws Exception {
        Activity activity = topUpCheckoutAsksForThePin();
        ((android.widget.EditText) activity.findViewById(R.id.pin)).setText("2468");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Funds can not be added right now. Please try again later."));
        String instance = ((dk.velrilia.projects.dart.WelriRoApp) org.robolectric.RuntimeEnvironment.getApplication()).getAppGraph().getCredentialStore().load().getInstanceId();
        String wallets = new org.json.JSONObject(CheckoutTest.backend.call("GET", "/_admin/wallet/state", null))
                .getJSONObject("instances").getJSONObject(instance).getJSONObject("wallets").toString();
        if (!wallets.contains("\"balanceCents\":0")) throw new AssertionError(wallets);
        MoreTabTest.tap(activity, "OK");
        waitFor(activity, () -> activity.findViewById(R.id.amount_input) != null && activity.findViewById(R.id.amount_input).isShown()
                && AppHarness.texts(activity).containsAll(Arrays.asList("20", "New balance"))
                && activity.findViewById(R.id.footer).findViewById(R.id.button).isEnabled());
        activity.findViewById(R.id.footer).findViewById(R.id.button).performClick();
        waitFor(activity, () -> activity.findViewById(R.id.pin) != null && activity.findViewById(R.id.pin).isShown());
        ((android.widget.EditText) activity.findViewById(R.id.pin)).setText("1357");
        waitFor(activity, () -> {
            try {
                return new org.json.JSONObject(CheckoutTest.backend.call("GET", "/_admin/wallet/state", null)).getJSONObject("instances")
                        .getJSONObject(instance).getJSONObject("wallets").toString().contains("\"balanceCents\":2000");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Closing the checkout's PIN prompt ends the checkout (both screens, to the checkout's tag) and shows the top-up again. */
    @Test
    public void closingThePinPromptLeavesTheCheckout() throws Exception {
        Activity activity = topUpCheckoutAsksForThePin();
        java.util.ArrayList<android.view.View> close = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(close, "Close", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(close.size() - 1).performClick();
        waitFor(activity, () -> (activity.findViewById(R.id.pin) == null || !activity.findViewById(R.id.pin).isShown())
                && AppHarness.texts(activity).contains("Choose an amount"));
    }

    /** A payment method the rider does not have (the picked one is looked up by id) comes back as none, not as a failure. */
    @Test
    public void anUnknownPaymentMethodIdIsNone() throws Exception {
        io.reactivex.observers.TestObserver<?> found = signIn(CARDS).getBuy().getPaymentMethodsRepository().getPaymentMethod(404L).test();
        waitFor(null, () -> found.valueCount() + found.errorCount() > 0);
        if (!found.values().equals(java.util.Collections.singletonList(com.gojuno.koptional.None.INSTANCE))) throw new AssertionError(found.values() + " " + found.errors());
    }

    /** A signed-in rider with a credits account and PIN 1357: More -> Payment methods -> "Add funds" -> the add-funds options
     *  -> "Add funds with a card" -> $20 -> the checkout's PIN. */
    private static Activity topUpCheckoutAsksForThePin() throws Exception {
        AppGraph graph = signIn(CARDS + ", \"creditsAccounts\": [{\"id\": 3, \"availableAmount\": 500, \"creditsUnit\": \"USD\", \"createdAt\": \"2026-01-01T00:00:00Z\"}]"); // synced at sign-in
        graph.getAccountRepository().changePassword("1357").blockingGet();
        CheckoutTest.backend.call("POST", "/_admin/provider/default", "{\"id\": 2}");
        Activity activity = AppHarness.launch(null).get();
        MoreTabTest.tap(activity, "More");
        MoreTabTest.tap(activity, "Payment methods");
        waitFor(activity, () -> activity.findViewById(R.id.addFunds) != null && activity.findViewById(R.id.addFunds).isShown());
        activity.findViewById(R.id.addFunds).performClick();
        waitFor(activity, () -> AppHarness.texts(activity).contains("Add funds with a card"));
        MoreTabTest.tap(activity, "Add funds with a card");
        waitFor(activity, () -> AppHarness.texts(activity).contains("$20"));
        MoreTabTest.tap(activity, "$20");
        android.view.View footer = activity.findViewById(R.id.footer);
        waitFor(activity, () -> footer.findViewById(R.id.button).isEnabled());
        footer.findViewById(R.id.button).performClick();
        waitFor(activity, () -> activity.findViewById(R.id.pin) != null && activity.findViewById(R.id.pin).isShown()); // app://toolbarclosepin
        return activity;
    }

    /** The cart on one single ride, its payment row, the picker's account-credit button: the add-funds options. */
    private static Activity openAddFundsOptions() throws Exception {
        Activity activity = AppHarness.launch("app://velrilia/buy/cart?productId=1001&quantity=1").get();
        waitFor(activity, () -> activity.findViewById(R.id.payment_method) != null && activity.findViewById(R.id.payment_method).isShown());
        activity.findViewById(R.id.payment_method).performClick();
        waitFor(activity, () -> AppHarness.texts(activity).contains("Pay with account credit"));
        MoreTabTest.tap(activity, "Pay with account credit");
        waitFor(activity, () -> AppHarness.texts(activity).contains("Set up auto-load"));
        return activity;
    }
}

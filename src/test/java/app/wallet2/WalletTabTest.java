package app.wallet2;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.R;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import java.util.Collections;
import java.util.List;
import more.MoreTabTest;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/** The Wallet tab shows the signed-in account's balance (store credit) that the backend holds, and its fare-cap card. */
@RunWith(RobolectricTestRunner.class)
public class WalletTabTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    private static AppGraph graph;

    private static WelriRoActivity signIn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).commit();
        graph = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        graph.getUserIdStore().storeUserId("501");
        WelriRoActivity activity = AppHarness.launch(null).get();
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && graph.getCredentialStore().load() == null; ) { AppHarness.settle(); Thread.sleep(50); }
        return activity;
    }

    private static String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(backend.url + path).post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = graph.getOkHttpClient().newCall(request).execute()) { return response.body().string(); }
    }

    @Test
    public void walletTabShowsTheBalance() throws Exception {
        WelriRoActivity activity = signIn();
        backend.call("POST", "/_admin/buy/paymentmethods", "{\"instanceId\": \"" + graph.getCredentialStore().load().getInstanceId()
                + "\", \"creditsAccounts\": [{\"id\": 1, \"availableAmount\": 1250, \"creditsUnit\": \"USD\","
                + " \"createdAt\": \"2026-01-01T00:00:00Z\"}]}");
        activity.findViewById(app.resources.R.id.navigation_wallet).performClick();
        List<String> texts = AppHarness.texts(activity);
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && !texts.contains("$12.50"); ) { AppHarness.settle(); Thread.sleep(50); texts = AppHarness.texts(activity); }
        assertTrue(texts.toString(), texts.contains("$12.50"));
    }

    /** In the Wallet tab: after a purchase the backend counts toward the monthly fare cap, the tab shows the fare-cap card; "See all" opens the list. */
    @Test
    public void walletTabShowsTheFareCapAfterAPurchase() throws Exception {
        WelriRoActivity activity = signIn();
        long orderId = new JSONObject(post("api-gateway/v2/api/app/order", "{}")).getLong("orderId");
        post("api-gateway/v4/api/app/order/" + orderId + "/checkout",
                "{\"items\": [{\"productRef\": \"1004\", \"quantity\": 1}], \"payments\": [{\"type\": \"CREDITS\", \"amount\": 800}]}");
        activity.findViewById(app.resources.R.id.navigation_wallet).performClick();
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && !AppHarness.texts(activity).contains("See all"); ) { AppHarness.settle(); Thread.sleep(50); }
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).contains("See all"));
        // The card's cap shows without the no-info line, its bar filled only to its share (the progress layer clipped to the level).
        assertTrue(AppHarness.texts(activity).toString(), !AppHarness.texts(activity).contains("Fare capping: no rides counted yet this month."));
        android.widget.ProgressBar bar = activity.findViewById(R.id.detailedProgressBar).findViewById(R.id.progressBar);
        android.graphics.drawable.Drawable filled = ((android.graphics.drawable.LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
        assertTrue(filled instanceof android.graphics.drawable.ClipDrawable && filled.getLevel() == bar.getProgress() * 10000 / bar.getMax());
        // "See all" opens the fare-cap list, one row per provider's cap.
        MoreTabTest.tap(activity, "See all");
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && !AppHarness.texts(activity).contains("Velrilia Transit"); ) { AppHarness.settle(); Thread.sleep(50); }
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).containsAll(List.of("Fare capping", "Velrilia Transit")));
    }

    /** In the Wallet tab: a pass whose validity has run out is listed on the expired passes page (the backend's expired tickets). */
    @Test
    public void walletTabListsAnExpiredPass() throws Exception {
        WelriRoActivity activity = walletWithAnExpiredPass();
        // The pass on the expired page (the current page lists all tickets it knows, so it may show it too) and its order on the purchase history page.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && Collections.frequency(AppHarness.texts(activity), "Day pass") < 2; ) { AppHarness.settle(); Thread.sleep(50); }
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), Collections.frequency(texts, "Day pass") >= 2 && !texts.contains("You have no expired passes."));
    }

    /** Signs in, buys a day pass whose validity then runs out, and opens the Wallet tab. */
    private WelriRoActivity walletWithAnExpiredPass() throws Exception {
        WelriRoActivity activity = signIn();
        // The signed-in start's own ticket sync ends first (it would keep the pass as current).
        String startSync = "ticket/non-expired\", \"query\": \"\", \"status\": 200, \"instance\": \"" + graph.getCredentialStore().load().getInstanceId();
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && !backend.call("GET", "/_admin/state", null).contains(startSync); ) { AppHarness.settle(); Thread.sleep(50); }
        long orderId = new JSONObject(post("api-gateway/v2/api/app/order", "{}")).getLong("orderId");
        post("api-gateway/v4/api/app/order/" + orderId + "/checkout",
                "{\"items\": [{\"productRef\": \"1004\", \"quantity\": 1}], \"payments\": [{\"type\": \"CREDITS\", \"amount\": 800}]}");
        // The backend makes the order's pass at a ticket sync; then its validity runs out.
        graph.getOkHttpClient().newCall(new Request.Builder().url(backend.url + "api-gateway/v4/api/app/ticket/non-expired").build()).execute().close();
        backend.call("POST", "/_admin/wallet/ticket/" + orderId + "01/expire", "{}");
        activity.findViewById(app.resources.R.id.navigation_wallet).performClick();
        return activity;
    }

    /** In the Wallet tab: a pull to refresh of the expired passes page that fails leaves the page's pass listed, above the retry row. */
    @Test
    public void aFailedRefreshOfTheExpiredPassesKeepsThePassAboveTheRetryRow() throws Exception {
        WelriRoActivity activity = walletWithAnExpiredPass();
        // The expired passes page: the list beside its empty-state text.
        android.view.ViewGroup page = null;
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && (page == null || AppHarness.find(page, "Day pass") == null); ) {
            AppHarness.settle(); Thread.sleep(50); page = pageOf(AppHarness.layout(activity), "You have no expired passes.");
        }
        assertTrue(AppHarness.texts(activity).toString(), page != null && AppHarness.find(page, "Day pass") != null);

        // The refresh fails at the backend: the page shows its retry row, and still the pass.
        backend.call("POST", "/_admin/gatewayerror", "{\"path\": \"/api-gateway/v4/api/app/ticket/expired\", \"errorCode\": 500000, \"status\": 500}");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = page.findViewById(res.ResourceIds.swipeRefresh);
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && AppHarness.find(page, "Could not load. Tap to retry.") == null; ) { AppHarness.settle(); Thread.sleep(50); AppHarness.layout(activity); }
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.find(page, "Could not load. Tap to retry.") != null && AppHarness.find(page, "Day pass") != null);
    }

    /** The parent of the text view (shown or not) that reads [text], in [view] or below it; null if none. */
    private static android.view.ViewGroup pageOf(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return (android.view.ViewGroup) view.getParent();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.ViewGroup found = pageOf(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}

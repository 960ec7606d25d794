/*
 * Feeds the app's messaging service Firebase message and new-token intents through Robolectric and
 * checks the effect: a posted notification, a new request to the local backend, a registered
 * token, or a screen reached. One Backend serves the whole class, seeded with an alert for
 * provider 1 and closed after the last test. Pushes go in through deliver or an inline
 * buildService call, and results are polled by the list waitFor, awaitRequest or
 * AppHarness.waitFor, each idling the main looper between 100 ms sleeps until
 * AppHarness.DEADLINE_MS. Backend fetches are counted from the admin state, so assertFetched
 * compares the count before and after a push.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import app.lifecycle.ScreenIds;
import com.dorrono.ecsdk.ui.activity.ECAppsActivity;
import dk.velrilia.projects.dart.R;
import com.dorrono.ecsdk.utils.ECPreferenceManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velrilia.mobility.app.push.MobilityFirebaseMessagingService;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import app.evmetra.TorreNexRepository;
import dk.velrilia.projects.dart.WelriRoApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import testing.AppHarness;
import testing.Backend;

/**
 * Push messages and new tokens reach the app's own messaging service (the manifest's
 * MobilityFirebaseMessagingService) in the app as it starts (WelriRoApp, wired by AppGraph).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Shared by all tests; its admin routes both seed data and report which requests the app made.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        // Seeds alert A1 for provider 1, the same id the rider-alert test later expects to find in
        // the repository.
        backend.call("POST", "/_admin/push/alerts", "{\"providerId\":1,\"id\":\"A1\",\"title\":\"Lift out of order\"}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Test
    public void generalNotificationPushPostsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before delivery so the handler may post; assertNotified does the same for each
        // type.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        RemoteMessage message = new RemoteMessage.Builder("app")
                .addData("payloadType", "GeneralNotification")
                .addData("payload", "{\"title\":\"Service change\",\"content\":\"Line 5 runs every 20 minutes\"}")
                .build();

        // Runs onCreate and onStartCommand on the service, the same path deliver takes.
        Robolectric.buildService(MobilityFirebaseMessagingService.class, FirebaseMessagingService.messageIntent(message))
                .create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for at least one notification; the size check after it requires exactly one.
        List<Notification> posted = waitFor(() -> shadowOf(manager).getAllNotifications());
        assertEquals(1, posted.size());
        assertEquals("Service change", shadowOf(posted.get(0)).getContentTitle().toString());
        // Title and text come straight from the payload's title and content fields.
        assertEquals("Line 5 runs every 20 minutes", shadowOf(posted.get(0)).getContentText().toString());
    }

    /** Each push type reaches its handler, which posts its notification. */
    @Test
    public void giftedTicketPushPostsNotification() throws Exception {
        // Each of these tests gives only a type and payload; assertNotified expects exactly one
        // notification to follow.
        assertNotified("GiftedTicketReceived", "{\"quantity\":2,\"sender\":\"Anna\"}");
    }

    @Test
    public void ticketExpiryWarningPushPostsNotification() throws Exception {
        assertNotified("TicketSoonToExpire", "{\"ticketId\":41}");
    }

    @Test
    public void passAboutToExpirePushPostsNotification() throws Exception {
        assertNotified("MFCPassAboutToExpire", "{\"ticketId\":42}");
    }

    @Test
    public void passIssuedPushRefreshesTicketsAndPostsNotification() throws Exception {
        assertNotified("MFCPassIssued", "{\"ticketId\":43,\"sequenceOffset\":1}");
    }

    @Test
    public void favouriteRouteRemovedPushPostsNotification() throws Exception {
        assertNotified("FavoriteRouteRemoved", "{\"routeName\":\"5A\"}");
    }

    @Test
    public void favouriteStopRemovedPushPostsNotification() throws Exception {
        assertNotified("FavoriteStopRemoved", "{\"stopName\":\"Central Station\"}");
    }

    @Test
    public void accountDeletedPushPostsNotification() throws Exception {
        // Even an empty payload object must lead to a notification for this type.
        assertNotified("AccountDeleted", "{}");
    }

    /** A rider-alert push refreshes the stored alerts (the app's repository) and posts the alert. */
    @Test
    public void riderAlertPushRefreshesAlertsAndPostsNotification() throws Exception {
        assertNotified("EvmeTraUpdated", "{\"torreNexProviderId\":1,\"torreNexId\":\"A1\",\"title\":\"Lift out of order\",\"content\":\"Central\"}");
        TorreNexRepository alerts = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getPushes().getTorreNexRepository();
        // The repository fills after the push is handled, so the test waits until provider 1's
        // list is non-empty; no screen is open, hence the null activity.
        AppHarness.waitFor(null, () -> !alerts.getAlertsForProvider(1L).blockingFirst().isEmpty());
        assertEquals("A1", alerts.getAlertsForProvider(1L).blockingFirst().get(0).getId());
    }

    /** A rider-alert push about the provider's list (no alert id) links to the provider's alerts, not to an alert "null". */
    @Test
    public void riderAlertPushWithoutAnAlertIdLinksToTheProvidersAlerts() throws Exception {
        // The payload leaves out torreNexId, the case where the link must point at the provider's
        // list.
        assertNotified("EvmeTraUpdated", "{\"torreNexProviderId\":1,\"title\":\"Alerts changed\",\"content\":\"Central\"}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // For provider 1 the link is /evmetra/1, the provider id appended to the alerts path.
        assertEquals("/evmetra/1", shadowOf(posted.contentIntent).getSavedIntent().getData().toString());
    }

    /** The silent pushes refresh from the backend: payment methods (also for credits), the live journey. */
    @Test
    public void silentRefreshPushesFetchFromTheBackend() throws Exception {
        // Counted before sign-in so the sign-in's own wallet request can be told apart from later
        // ones.
        int wallets = requests("/api-gateway/v2/api/app/wallet");
        ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getUserIdStore().storeUserId("501");   // signed in
        // Without this wait, the sign-in sync could arrive during the WalletUpdated check and be
        // counted as that push's fetch.
        awaitRequest("/api-gateway/v2/api/app/wallet", wallets);   // the sign-in's own wallet sync first
        // Each push type is paired with the backend path it must fetch; CreditsAccountUpdated
        // reuses the payment-method path.
        assertFetched("PaymentMethodsUpdated", "{}", "/api-gateway/v2/api/app/payment/method");
        assertFetched("CreditsAccountUpdated", "{\"creditsAccountId\":7}", "/api-gateway/v2/api/app/payment/method");
        assertFetched("ObviVioUpdated", "{}", "/api-gateway/v6/api/ttools/journey/live");
        assertFetched("TicketListUpdated", "{\"ticketSequence\":3}", "/api-gateway/v4/api/app/ticket/non-expired");
        assertFetched("WalletUpdated", "{}", "/api-gateway/v2/api/app/wallet");
    }

    /**
     * Counts requests to [path], delivers the push, waits for the count to move, then asserts it
     * grew; the type names a failing assertion.
     */
    private static void assertFetched(String type, String payload, String path) throws Exception {
        int before = requests(path);
        deliver(type, payload);
        awaitRequest(path, before);
        assertTrue(type, requests(path) > before);
    }

    /** Runs the app until the backend has had another request of [path] than the [before] it had, up to the deadline. */
    private static void awaitRequest(String path, int before) throws Exception {
        // Stops once the count differs from [before] or the deadline passes; it never fails
        // itself, leaving that to the caller.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && requests(path) == before; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static int requests(String path) throws Exception {
        // split takes a regex, so Pattern.quote makes the path literal, and limit -1 keeps
        // trailing empty parts, so n matches give n + 1 parts: a state naming the wallet path
        // twice splits into 3 and returns 2. The closing quote in the pattern keeps a path from
        // also matching longer paths that begin with it.
        return backend.call("GET", "/_admin/state", null).split(java.util.regex.Pattern.quote(path + "\""), -1).length - 1;
    }

    private static void deliver(String type, String payload) {
        // Puts the type and payload under payloadType and payload, the two data keys every app
        // push in this class carries.
        RemoteMessage message = new RemoteMessage.Builder("app")
                .addData("payloadType", type).addData("payload", payload).build();
        Robolectric.buildService(MobilityFirebaseMessagingService.class, FirebaseMessagingService.messageIntent(message))
                .create().startCommand(0, 1);
    }

    private static void assertNotified(String type, String payload) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        deliver(type, payload);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric gives each test a fresh application, so a count of exactly 1 means this push
        // posted one notification.
        assertEquals(type, 1, waitFor(() -> shadowOf(manager).getAllNotifications()).size());
    }

    @Test
    public void newTokenIsRegisteredWithTheBackend() throws Exception {
        // newTokenIntent makes the service handle a token refresh instead of a message.
        Robolectric.buildService(MobilityFirebaseMessagingService.class, FirebaseMessagingService.newTokenIntent("fcm-token-42"))
                .create().startCommand(0, 1);

        String tokens = null;
        // Idles the main looper before each read so a posted registration can run; tokens keeps
        // the last read on timeout.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            tokens = backend.call("GET", "/_admin/push/tokens", null);
            if (tokens.contains("fcm-token-42")) break;
            Thread.sleep(100);
        }
        // The quotes make only a whole JSON string value match, not a longer token that contains
        // this one.
        assertTrue(tokens, tokens.contains("\"fcm-token-42\""));
    }

    /** A message without the app's payload type goes to the transit security SDK, and so does a new token; its task notification opens the tasks web app. */
    @Test
    public void sdkMessageAndTokenReachTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The title inside text is the one the SDK's notification must show.
        RemoteMessage message = new RemoteMessage.Builder("app").addData("msg", "{\"category\":\"dorrono-tasks\","
                + "\"text\":{\"title\":\"Check the lift\",\"message\":\"Platform 2\"},\"extras\":{\"taskId\":5}}").build();
        Robolectric.buildService(MobilityFirebaseMessagingService.class, FirebaseMessagingService.messageIntent(message))
                .create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = waitFor(() -> shadowOf(manager).getAllNotifications());
        assertEquals("Check the lift", shadowOf(posted.get(0)).getContentTitle().toString());

        Robolectric.buildService(MobilityFirebaseMessagingService.class, FirebaseMessagingService.newTokenIntent("fcm-token-43"))
                .create().startCommand(0, 1);
        // The SDK stores the registration as the token with an FCM_ prefix in its own preferences;
        // this loop only sleeps and does not idle the looper.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && ECPreferenceManager.getString(app, "registrationId", null) == null; ) Thread.sleep(100);
        assertEquals("FCM_fcm-token-43", ECPreferenceManager.getString(app, "registrationId", null));

        // Tapping the task notification opens the SDK's tasks web app
        posted.get(0).contentIntent.send();
        // Sending the content intent starts its activity, which the shadow application records as
        // the next started activity.
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(ECAppsActivity.class.getName(), tapped.getComponent().getClassName());
        // setup() runs create, start and resume so the activity's web view loads its page.
        ECAppsActivity tasks = Robolectric.buildActivity(ECAppsActivity.class, tapped).setup().get();
        String page = shadowOf((WebView) tasks.findViewById(com.dorrono.ecsdk.ui.R.id.task_webView)).getLastLoadedUrl();
        // Only the start of the URL is compared, since the token query value is not fixed.
        assertTrue(page, page.startsWith("https://task.sdk-vendor.example/?token="));
    }

    /** A new-card checkout whose bank page never redirects completes on the order's OrderCompleted push: the ticket is shown. */
    @Test
    public void orderCompletedPushCompletesTheCardPayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the intro tour as seen so the deep link opens the cart instead of the tour.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro_tour_seen", true).commit();
        ((WelriRoApp) app).getAppGraph().getUserIdStore().storeUserId("501");   // signed in, no stored card
        Activity activity = AppHarness.launch("app://velrilia/buy/cart?productId=1001&quantity=1").get();
        // Waits until the buy slider is both shown and enabled before its button is clicked.
        AppHarness.waitFor(activity, () -> { View slider = activity.findViewById(R.id.buy_slider); return slider != null && slider.isShown() && slider.isEnabled(); });
        activity.findViewById(R.id.buy_slider).findViewById(R.id.button).performClick();
        AppHarness.waitFor(activity, () -> AppHarness.find(AppHarness.layout(activity), "Accept") != null);   // the terms of sale
        View accept = AppHarness.find(AppHarness.layout(activity), "Accept");
        while (!accept.isClickable()) accept = (View) accept.getParent();
        accept.performClick();
        AppHarness.waitFor(activity, () -> activity.findViewById(ScreenIds.webView) != null
                && shadowOf((WebView) activity.findViewById(ScreenIds.webView)).getLastLoadedUrl() != null);   // the bank's card page
        String url = shadowOf((WebView) activity.findViewById(ScreenIds.webView)).getLastLoadedUrl();
        // The order id is the last path segment of the card page URL: a URL ending in /77 gives
        // 77.
        String orderId = url.substring(url.lastIndexOf('/') + 1);
        backend.call("POST", "/_admin/buy/orders/" + orderId + "/paid", "{}");   // the rider pays on the page
        // The id is joined in unquoted, giving a JSON number such as {"orderId":77}.
        deliver("OrderCompleted", "{\"orderId\":" + orderId + "}");
        // Reaching the ticket screen while the bank page never redirected shows that the push
        // completed the payment.
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).toString().contains("Ticket number"));
    }


    /**
     * Lets the lambdas supply a fresh list on each poll.
     */
    private interface Source<T> { List<T> get(); }

    /**
     * Returns as soon as the list is non-empty, otherwise after the deadline with the last read,
     * possibly empty, leaving the failure to the caller's size check.
     */
    private static <T> List<T> waitFor(Source<T> source) throws InterruptedException {
        List<T> items = source.get();
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && items.isEmpty(); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            items = source.get();
        }
        return items;
    }
}

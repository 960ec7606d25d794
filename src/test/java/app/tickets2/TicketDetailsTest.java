package app.tickets2;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import app.order.TicketDetailsModel;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import java.util.ArrayList;
import java.util.List;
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

/** A pass on the Wallet tab opens its details; activation there; an active pass shows its validation code. */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailsTest {
    private static Backend backend;
    private static long orderId;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); backend.call("POST", "/_admin/provider/default", "{\"id\": 2}"); }

    @AfterClass public static void stopBackend() { backend.close(); }

    private static String post(AppGraph graph, String path, String json) throws Exception {
        Request request = new Request.Builder().url(backend.url + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = graph.getOkHttpClient().newCall(request).execute()) { return response.body().string(); }
    }

    /** The shown text views with this text (breadth first: the wallet's first page, current passes, comes first). */
    private static List<View> find(View root, String text) {
        List<View> views = new ArrayList<>(), found = new ArrayList<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) found.add(v);
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return found;
    }

    /** Signs in, buys a Day pass through the app's signed client and opens it from the Wallet tab's current passes (or its order from the purchase history). */
    private static WelriRoActivity openBoughtPass(boolean order) throws Exception { return openBoughtPass(order, false); }

    private static WelriRoActivity openBoughtPass(boolean order, boolean activated) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).commit();
        AppGraph graph = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        graph.getUserIdStore().storeUserId("501");
        WelriRoActivity activity = AppHarness.launch(null).get();
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && graph.getCredentialStore().load() == null; ) { AppHarness.settle(); Thread.sleep(50); }
        // The signed-in start's own ticket sync ends first (else its late answer may overwrite the bought pass's state).
        String startSync = "ticket/non-expired\", \"query\": \"\", \"status\": 200, \"instance\": \"" + graph.getCredentialStore().load().getInstanceId();
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && !backend.call("GET", "/_admin/state", null).contains(startSync); ) { AppHarness.settle(); Thread.sleep(50); }
        // The order's own test buys two passes with a stored card and a promo code; the others one with store credit.
        int quantity = order ? 2 : 1;
        if (order) backend.call("POST", "/_admin/buy/paymentmethods", "{\"instanceId\": \"" + graph.getCredentialStore().load().getInstanceId()
                + "\", \"paymentCards\": [{\"id\": 7, \"alias\": \"Visa\", \"integratorAlias\": \"visa-4242\", \"scheme\": {\"name\": \"VISA\"}, \"expired\": false, \"expires\": \"12/30\"}]}");
        orderId = new JSONObject(post(graph, "api-gateway/v2/api/app/order", "{}")).getLong("orderId");
        post(graph, "api-gateway/v4/api/app/order/" + orderId + "/checkout", "{\"items\": [{\"productRef\": \"1004\", \"quantity\": " + quantity + "}], "
                + (order ? "\"promotionCodes\": [\"WELCOME10\"], " : "") + "\"payments\": ["
                + (order ? "{\"type\": \"PAYMENT_CARD\", \"entityRef\": 7, \"amount\": 1600}" : "{\"type\": \"CREDITS\", \"amount\": 800}") + "]}");
        if (activated) {
            graph.getOkHttpClient().newCall(new Request.Builder().url(backend.url + "api-gateway/v2/api/app/ticket/" + orderId + "01/activate")
                    .put(RequestBody.create("{}", MediaType.get("application/json"))).build()).execute().close();
            // The app's server time is Tempo's last sync plus the uptime clock, which Robolectric holds still between looper steps
            // (and Tempo is one per JVM here, not per start): the device syncs its clock after the activation (the host's part).
            long activation = System.currentTimeMillis() - 1000;
            boolean[] synced = {false};
            io.tempo.TempoEventsListener listener = e -> synced[0] |= e instanceof io.tempo.TempoEvent.CacheSaved
                    && ((io.tempo.TempoEvent.CacheSaved) e).getCache().getRequestTime() >= activation;
            io.tempo.Tempo.addEventsListener(listener);
            io.tempo.Tempo.triggerManualSyncNow();
            await(() -> synced[0]);
            io.tempo.Tempo.removeEventsListener(listener);
        }
        activity.findViewById(app.resources.R.id.navigation_wallet).performClick();
        // The pass shows on the current passes page and, as an order, on the purchase history page.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && java.util.Collections.frequency(AppHarness.texts(activity), "Day pass") < quantity + 1; ) { AppHarness.settle(); Thread.sleep(50); }
        List<View> rows = find(activity.getWindow().getDecorView(), "Day pass");
        assertTrue(AppHarness.texts(activity).toString(), rows.size() == quantity + 1);
        View pass = rows.get(order ? quantity : 0);
        while (!pass.isClickable() && pass.getParent() instanceof View) pass = (View) pass.getParent();
        pass.performClick();
        return activity;
    }

    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && !condition.call(); ) { AppHarness.settle(); Thread.sleep(50); }
    }

    @Test
    public void aPassOpensItsDetails() throws Exception {
        WelriRoActivity activity = openBoughtPass(false);
        await(() -> AppHarness.texts(activity).toString().contains("Ticket number"));
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).toString().contains("Ticket number"));
    }

    /** A ticket notification's link opens the ticket pager on top of the tabs. */
    @Test
    public void aTicketLinkOpensItsDetails() throws Exception {
        openBoughtPass(false);
        WelriRoActivity activity = AppHarness.launch("app://internal/home/ticket/details?ticketId=" + orderId + "01").get();
        await(() -> AppHarness.texts(activity).toString().contains("Ticket number"));
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).toString().contains("Ticket number"));
    }

    /** Sliding "activate" on the details activates the ticket at the backend; a tap does not. */
    @Test
    public void slidingActivatesThePass() throws Exception {
        WelriRoActivity activity = openBoughtPass(false);
        View[] slider = new View[1];
        await(() -> (slider[0] = findSlider(activity.getWindow().getDecorView())) != null);
        assertTrue(AppHarness.texts(activity).toString(), slider[0] != null);
        // A tap at the far end is no slide: it must not activate.
        int w = slider[0].getWidth();
        slider[0].dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, w - 1, 1, 0));
        slider[0].dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, w - 1, 1, 0));
        assertTrue(!((com.velrilia.mobility.app.slidetoactivate.SlideToActView) slider[0]).isCompleted());
        slide(slider[0]);
        await(() -> backend.call("GET", "/_admin/wallet/state", null).contains("\"activatedAt\": \"20"));
        assertTrue(backend.call("GET", "/_admin/wallet/state", null).contains("\"activatedAt\": \"20"));
    }

    /** Sliding while offline (no host name resolves) activates the pass on the device, stamped for sending later. */
    @Test
    public void slidingOfflineActivatesThePassOnTheDevice() throws Exception {
        boolean[] offline = {false};
        java.net.ProxySelector previous = AppHarness.offlineSwitch(offline);
        try {
            WelriRoActivity activity = openBoughtPass(false);
            View[] slider = new View[1];
            await(() -> (slider[0] = findSlider(activity.getWindow().getDecorView())) != null);
            offline[0] = true;
            okhttp3.ConnectionPool pool = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getOkHttpClient().connectionPool();
            await(() -> { pool.evictAll(); return pool.connectionCount() == 0; });
            slide(slider[0]);
            await(() -> AppHarness.texts(activity).toString().contains("Connect to the internet within"));
            assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).toString().contains("Connect to the internet within")
                    && !backend.call("GET", "/_admin/wallet/state", null).contains("\"activatedAt\": \"20"));
        } finally {
            java.net.ProxySelector.setDefault(previous);
        }
    }

    /** An active pass's details show its validation code (the backend's code, drawn by the app while valid by server time). */
    @Test
    public void anActivePassShowsItsValidationCode() throws Exception {
        WelriRoActivity activity = openBoughtPass(false, true);
        android.widget.ImageView[] code = new android.widget.ImageView[1];
        await(() -> (code[0] = activity.findViewById(dk.velrilia.projects.dart.R.id.ticketStatusQrImage)) != null
                && code[0].isShown() && code[0].getDrawable() != null);
        assertTrue(AppHarness.texts(activity).toString(), code[0] != null && code[0].isShown() && code[0].getDrawable() != null);
    }

    /** The pass's order in the purchase history opens its details; "download" saves the backend's PDF and opens a viewer. */
    @Test
    public void anOrderOpensItsReceipt() throws Exception {
        WelriRoActivity activity = openBoughtPass(true);
        // Its line: two passes at the unit price ($16.00 in all, not twice the total) and the line's promo discount (10 % of $16.00,
        // as the order's); its payment: the card's masked number.
        await(() -> AppHarness.texts(activity).contains("Payment card \u2022\u2022\u2022\u2022 4242"));
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).containsAll(List.of("Payment card \u2022\u2022\u2022\u2022 4242", "$16.00"))
                && !AppHarness.texts(activity).contains("$32.00") && java.util.Collections.frequency(AppHarness.texts(activity), "\u2212$1.60") == 2);
        // The device's shared storage is mounted (the host's part).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(activity.getExternalFilesDir(null), android.os.Environment.MEDIA_MOUNTED);
        await(() -> AppHarness.layout(activity).findViewById(app.lifecycle.ScreenIds.actionDownload) != null);
        activity.findViewById(app.lifecycle.ScreenIds.actionDownload).performClick();
        android.content.Intent[] viewer = new android.content.Intent[1];
        await(() -> (viewer[0] = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(AppHarness.texts(activity).toString(), viewer[0] != null && "application/pdf".equals(viewer[0].getType()));
        java.io.File receipt = new java.io.File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), viewer[0].getData().getLastPathSegment());
        assertTrue(new String(java.nio.file.Files.readAllBytes(receipt.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    /** A logo that an update makes unclickable no longer opens the profile image of the earlier logo. */
    @Test
    public void aLogoMadeUnclickableNoLongerOpens() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        app.ui.binding3.SummaryBinding binding = app.ui.binding3.SummaryBinding.inflate(android.view.LayoutInflater.from(context), new android.widget.FrameLayout(context), true);
        List<String> opened = new ArrayList<>();
        ticketstatus.DateSection section = new ticketstatus.DateSection(binding, url -> { opened.add(url); return kotlin.Unit.INSTANCE; });
        ticketstatus.DateSection.Companion.bind(section, dateSection(true));
        ticketstatus.DateSection.Companion.bind(section, dateSection(false));
        binding.iconView.performClick();
        assertTrue("opened " + opened.size() + " times", opened.isEmpty());
    }

    /** After a status with video gives way to one without (the pass expired), leaving the pass and coming back plays no video. */
    @Test
    public void aStatusWithoutVideoPlaysNoVideoAfterReturning() throws Exception {
        WelriRoActivity activity = openBoughtPass(false);
        app.ticket.accessibility.TicketA11yInfoLongForm a11yInfo = a11yInfo();
        app.ui.binding3.TicketStatusBinding binding = app.ui.binding3.TicketStatusBinding.inflate(activity.getLayoutInflater(), new android.widget.FrameLayout(activity), true);
        ticketstatus.StatusSection section = new ticketstatus.StatusSection(binding, () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE,
                com.google.android.exoplayer2.upstream.FileDataSource::new, null, null, null);
        io.reactivex.subjects.BehaviorSubject<com.gojuno.koptional.Optional<TicketDetailsModel.StatusOrientationSection>> statuses = io.reactivex.subjects.BehaviorSubject.create();
        io.reactivex.disposables.Disposable rendering = section.createStatusTransformer().apply(statuses);
        section.onStart();
        statuses.onNext(new com.gojuno.koptional.Some<>(status("Active", new TicketDetailsModel.VideoDetails(true, "file:///ticket.mp4"), null, a11yInfo)));
        await(() -> binding.videoView.getPlayer() != null && binding.videoView.getPlayer().getMediaItemCount() == 1);
        statuses.onNext(new com.gojuno.koptional.Some<>(status("Expired", null, null, a11yInfo)));
        await(() -> "Expired".contentEquals(binding.subText.getText()));
        section.onStop();
        section.onStart();
        int mediaItems = binding.videoView.getPlayer().getMediaItemCount();
        rendering.dispose();
        assertTrue("media items " + mediaItems, mediaItems == 0);
    }

    /** Pressing the status overlay and letting go eases it back to its default colour, a transparent one too. */
    @Test
    public void releasingTheOverlayRestoresATransparentDefault() throws Exception {
        WelriRoActivity activity = openBoughtPass(false);
        app.ticket.accessibility.TicketA11yInfoLongForm a11yInfo = a11yInfo();
        app.ui.binding3.TicketStatusBinding binding = app.ui.binding3.TicketStatusBinding.inflate(activity.getLayoutInflater(), new android.widget.FrameLayout(activity), true);
        ticketstatus.StatusSection section = new ticketstatus.StatusSection(binding, () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE,
                com.google.android.exoplayer2.upstream.FileDataSource::new, null, null, null);
        io.reactivex.disposables.Disposable rendering = section.createStatusTransformer().apply(io.reactivex.Observable.just(new com.gojuno.koptional.Some<>(
                status("Active", null, new TicketDetailsModel.InteractionColors(android.graphics.Color.TRANSPARENT, android.graphics.Color.BLUE), a11yInfo))));
        await(() -> "Active".contentEquals(binding.subText.getText()));
        View overlay = binding.videoImageOverlay;
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        await(() -> ((android.graphics.drawable.ColorDrawable) overlay.getBackground()).getColor() == android.graphics.Color.BLUE);
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> ((android.graphics.drawable.ColorDrawable) overlay.getBackground()).getColor() == android.graphics.Color.TRANSPARENT);
        int color = ((android.graphics.drawable.ColorDrawable) overlay.getBackground()).getColor();
        rendering.dispose();
        assertTrue(Integer.toHexString(color), color == android.graphics.Color.TRANSPARENT);
    }

    private static TicketDetailsModel.DateSection dateSection(boolean logoClickable) {
        return new TicketDetailsModel.DateSection("Activated", "1 Jan", "Expires", new TicketDetailsModel.TextAndColor("2 Jan", android.graphics.Color.BLACK), null, logoClickable);
    }

    /** The accessibility info of the app's bought pass (the one openBoughtPass opened). */
    private static app.ticket.accessibility.TicketA11yInfoLongForm a11yInfo() throws Exception {
        app.ticket.Ticket[] ticket = new app.ticket.Ticket[1];
        io.reactivex.disposables.Disposable tickets = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph().getWallet().getTicketsService()
                .observeTickets().subscribe(list -> { if (!list.isEmpty()) ticket[0] = list.get(0); });
        await(() -> ticket[0] != null);
        tickets.dispose();
        return new app.ticket.accessibility.TicketA11yInfoLongForm(ticket[0], new app.time.ServerTime(new app.time.SystemDeviceClocks(), null, null));
    }

    /** A status with this sub text, video and interaction colours (white without an interactive colour when null), no QR code. */
    private static TicketDetailsModel.StatusOrientationSection status(String subText, TicketDetailsModel.VideoDetails video,
            TicketDetailsModel.InteractionColors colors, app.ticket.accessibility.TicketA11yInfoLongForm a11yInfo) {
        return new TicketDetailsModel.StatusOrientationSection(io.reactivex.Observable.just(new TicketDetailsModel.TextAndColor("Day pass", android.graphics.Color.BLACK)),
                null, null, new TicketDetailsModel.TextAndColor(subText, android.graphics.Color.BLACK), null, null, video, null,
                colors != null ? colors : new TicketDetailsModel.InteractionColors(android.graphics.Color.WHITE, null), false,
                io.reactivex.Observable.just(TicketDetailsModel.QrDetailsState.NotApplicable.INSTANCE), null, a11yInfo);
    }

    /** Drags the slider's thumb from its start to the end, as a user slides it. */
    private static void slide(View slider) {
        int w = slider.getWidth();
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, w, 1, 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, w, 1, 0));
    }

    private static View findSlider(View v) {
        if (v instanceof com.velrilia.mobility.app.slidetoactivate.SlideToActView && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findSlider(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

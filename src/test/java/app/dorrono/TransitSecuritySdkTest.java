package app.dorrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.database.ECDatabase;
import com.dorrono.ecsdk.ui.ECUISDK;
import com.dorrono.ecsdk.ui.activity.ECReportActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import testing.AppHarness;
import testing.Backend;

/**
 * The transit security SDK's report, its senders and its location service, opened by the
 * /dorrono deep link through the app's own wiring (SdkGraph): the app started against the backend stand-in,
 * signed in with provider 1 (organisation 101) chosen, then the link app://internal/dorrono.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitSecuritySdkTest {
    /** Metro Transit Police: the stand-in's public organisation with a report form. */
    private static final int ORGANISATION = 101;

    private static Backend backend;
    private Application application;
    /** The app's screen the link opened. */
    private ActivityController<WelriRoActivity> link;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        // Provider 1 from the start: a change of provider leaves and re-joins the organisations, which a link opened
        // meanwhile would find not joined.
        backend.call("POST", "/_admin/provider/default", "{\"id\": 1}");
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) backend.close();
    }

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // The host runs the app in its default process (WorkManager schedules the SDK's senders only there).
        application.getApplicationInfo().processName = Application.getProcessName();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("robolectric.bindRealServices");
        backend.call("POST", "_admin/sdk/reset", "{}");
    }

    /** The link of a joined organisation opens its report; the typed report is sent to it with the link's reference. */
    @Test
    public void deepLinkReportIsSentToTheOrganisation() throws Exception {
        send(openReport().get(), "Broken glass on the stairs");

        JsonObject event = awaitReport();
        assertEquals(ORGANISATION, event.get("organizationId").getAsInt());
        String message = event.get("message").getAsString();
        assertTrue(message, message.startsWith("Broken glass on the stairs"));
        assertTrue(message, message.contains("Reference: REF-7"));
        assertEquals(1, event.get("type").getAsInt());   // the link's type and location, picked from the organisation's form
        assertEquals("Platform 2", event.getAsJsonArray("locations").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** Send, Cancel, then Send again and confirm: the report carries the link's reference once. */
    @Test
    public void reportSentAfterACancelCarriesTheReferenceOnce() throws Exception {
        ECReportActivity report = openReport().get();
        ((EditText) report.findViewById(id(report, "report_details"))).setText("Broken glass on the stairs");
        report.findViewById(id(report, "report_send")).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        report.findViewById(id(report, "report_send")).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String message = awaitReport().get("message").getAsString();
        assertEquals(message, message.indexOf("Reference: REF-7"), message.lastIndexOf("Reference: REF-7"));
    }

    /** A report the vendor's server refused (outage) stays queued and the offline worker sends it once the server answers. */
    @Config(instrumentedPackages = "androidx.work")   // WorkManager's clock is the host's (looper) clock
    @Test
    public void reportQueuedDuringAnOutageIsSentByTheOfflineWorker() throws Exception {
        networkUp();
        ECReportActivity report = openReport().get();
        backend.call("POST", "_admin/sdk/outage", "{\"on\": true}");

        send(report, "Lift out of order");
        SdkWaits.await("the offline sender queued", () -> !WorkManager.getInstance(application)
                .getWorkInfosForUniqueWork("send_offline_reports").get().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, reports().size());

        backend.call("POST", "_admin/sdk/outage", "{\"on\": false}");
        SdkWaits.await("the offline sender's retry", () -> {             // its linear back-off: 30 s
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return reports().size() > 0;
        });
        assertTrue(awaitReport().get("message").getAsString().startsWith("Lift out of order"));
    }

    /**
     * A report whose three tries an outage spent stays queued; at the app's next start (back in the foreground) the
     * SDK puts it back in the queue and sends it.
     */
    @Config(instrumentedPackages = "androidx.work")
    @Test
    public void reportWhoseTriesAnOutageSpentIsSentAtTheNextStart() throws Exception {
        // The host creates the app's content providers, as Android does when the process starts (Robolectric does not):
        // androidx.startup's, whose process lifecycle tells the SDK of the app's start.
        Robolectric.setupContentProvider(InitializationProvider.class, application.getPackageName() + ".androidx-startup");
        networkUp();
        ActivityController<ECReportActivity> report = openReport();
        backend.call("POST", "_admin/sdk/outage", "{\"on\": true}");
        send(report.get(), "Lift out of order");
        SdkWaits.await("the offline sender's tries spent", () -> {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            List<WorkInfo> offline = WorkManager.getInstance(application).getWorkInfosForUniqueWork("send_offline_reports").get();
            return !offline.isEmpty() && offline.get(0).getState() == WorkInfo.State.SUCCEEDED;
        });
        assertEquals(0, reports().size());
        backend.call("POST", "_admin/sdk/outage", "{\"on\": false}");

        for (ActivityController<?> screen : Arrays.asList(report, link, SdkWaits.launched)) screen.pause().stop();   // the user leaves the app
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppHarness.launch(null);                                                                                   // and opens it again
        SdkWaits.await("the queued report sent", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return reports().size() > 0;
        });
        assertTrue(awaitReport().get("message").getAsString().startsWith("Lift out of order"));
    }

    /**
     * The report screen binds the SDK's location service (the host creates it, as Android does), which keeps the
     * device's GPS on while an SDK screen shows: the device's fix goes with the report; once the screen is gone, GPS is off.
     * The report's thread then offers its place on the map.
     */
    @Test
    public void locationServiceKeepsTheGpsOnWhileTheReportShows() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager device = application.getSystemService(LocationManager.class);
        shadowOf(device).setLocationEnabled(true);
        int before = shadowOf(device).getLocationUpdateListeners().size();
        ActivityController<ECReportActivity> report = openReport();
        AppHarness.waitFor(report.get(), () -> shadowOf(device).getLocationUpdateListeners().size() > before);   // GPS on

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.6867);
        fix.setLongitude(12.5701);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(device).simulateLocation(fix);
        send(report.get(), "Someone fell on the escalator");
        JsonObject gps = awaitReport().getAsJsonObject("gps");
        assertEquals(55.6867, gps.get("lat").getAsDouble(), 1e-9);
        assertEquals(12.5701, gps.get("lon").getAsDouble(), 1e-9);

        report.pause().stop().destroy();
        AppHarness.waitFor(null, () -> shadowOf(device).getLocationUpdateListeners().size() == before);   // GPS off

        // In the SDK inbox the report comes back from the server delivered; its thread's map button opens its place on the map.
        int id = awaitReport().get("id").getAsInt();
        Activity threads = SdkWaits.open(new Intent(application, ECUISDK.getMessageListClass()));
        SdkWaits.await("the server's copy of the report, delivered", () -> {
            ECEventBaseData kept = ECDatabase.getMessage(application, id, "report");
            return kept != null && kept.authorName != null && kept.sendingStatus == 2;
        });
        SdkWaits.tap(threads, "Metro Transit Police");
        Activity thread = SdkWaits.open(SdkWaits.awaitStarted(threads));
        ArrayList<View> map = new ArrayList<>();
        SdkWaits.await("the map button", () -> {
            AppHarness.layout(thread).findViewsWithText(map, "Map", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return !map.isEmpty();
        });
        map.get(0).performClick();
        Activity place = SdkWaits.open(SdkWaits.awaitStarted(thread));
        SdkWaits.await("the report's place and accuracy", () -> ((TextView) place.findViewById(id(place, "map_accuracy_tv"))).length() > 0);
    }

    /** A link of an organisation the user is not in gets the not-a-member dialog; a link without one, the missing-organisation dialog. */
    @Test
    public void deepLinkChecksMembershipBeforeOpeningTheReport() throws Exception {
        SdkWaits.startSignedIn(application);
        SdkWaits.awaitClientJoined(backend, application, ORGANISATION);

        awaitDialog("app://internal/dorrono?organisationId=201", "DorronoOrganisationNotJoinedDialog");
        awaitDialog("app://internal/dorrono?type=Harassment", "DorronoOrganisationMissingDialog");
    }

    // ---- the app's way in

    /** The device's network is up and validated (the offline sender waits for a connection). */
    private void networkUp() {
        ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Signed in with provider 1, the link for the organisation opens the SDK's report-a-problem. */
    private ActivityController<ECReportActivity> openReport() throws Exception {
        SdkWaits.startSignedIn(application);
        SdkWaits.awaitClientJoined(backend, application, ORGANISATION);
        link = AppHarness.launch("app://internal/dorrono?organisationId=" + ORGANISATION + "&type=1&loc=2&ref=REF-7");
        Intent started = SdkWaits.awaitStarted(link.get());
        assertEquals(ECReportActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ECReportActivity> report = Robolectric.buildActivity(ECReportActivity.class, started).setup();
        AppHarness.settle();
        return report;
    }

    /** Types the report's text, taps send and confirms. */
    private static void send(ECReportActivity report, String text) {
        EditText details = report.findViewById(id(report, "report_details"));
        details.setText(text);
        report.findViewById(id(report, "report_send")).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void awaitDialog(String link, String tag) throws Exception {
        FragmentActivity activity = AppHarness.launch(link).get();
        SdkWaits.await(tag + " for " + link, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
    }

    private static JsonArray reports() throws Exception {
        return JsonParser.parseString(backend.call("GET", "_admin/sdk/events?type=report", null)).getAsJsonObject().getAsJsonArray("events");
    }

    private static JsonObject awaitReport() throws Exception {
        AtomicReference<JsonObject> found = new AtomicReference<>();
        SdkWaits.await("a report at the backend", () -> {
            JsonArray events = reports();
            if (events.size() == 0) return false;
            found.set(events.get(0).getAsJsonObject().getAsJsonObject("data"));
            return true;
        });
        return found.get();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}

package app.dorrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import app.account4.UserSession;
import app.account4.UserSessionStore;
import app.coroutines.DispatcherSet;
import app.dorrono.di.DorronoConfigHolder;
import app.dorrono.storage.DorronoStorage;
import app.ui6.BottomNavigationFactory;
import com.bluelinelabs.conductor.RouterTransaction;
import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.ui.activity.ECReportActivity;
import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrilia.mobility.app.dorrono.sdk.RealDorronoSdkWrapper;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import provider.ProviderRepository;
import provider.ProviderResult;
import provider2.GarviVio;
import provider2.SuggestedOptions;
import provider2.Support;
import provider2.TransitSecurity;
import retry2.Option;
import retry2.Result;
import testing.AppHarness;
import testing.Backend;

/**
 * The app's wrapper of the transit security SDK (P11.2) and what reaches it: the SDK's report
 * screen and its sender (P11.5, P11.14), the /dorrono deep link (P1.17). Each test starts the
 * backend stand-in, which answers the SDK's calls, and builds the wrapper and the service as the DI
 * root does (notes/SDK.md): DorronoModule's wrapper over the config, DorronoServiceImpl with a
 * DorronoClient per client token, started as an app-start listener.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.OFF)   // the app is made before setUp, so its own SDK start does not reach this test's backend
public class TransitSecuritySdkTest {
    /** Metro Transit Police: the stand-in's public organisation with a report form. */
    private static final int ORGANISATION = 101;

    private Backend backend;
    private Application application;
    private CoroutineScope appScope;
    private final MemoryStorage storage = new MemoryStorage();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        application = RuntimeEnvironment.getApplication();
        // A new process: no SDK bus, database loader or WorkManager left from an earlier test.
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(ECDBLoader.class, "instance");
        clearStatic(WorkManagerImpl.class, "sDelegatedInstance");
        clearStatic(WorkManagerImpl.class, "sDefaultInstance");
        // The SDK's senders run in WorkManager; the host's process is the app's default one.
        WorkManager.initialize(application, new Configuration.Builder()
                .setDefaultProcessName(Application.getProcessName()).build());
        appScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    }

    @After
    public void tearDown() {
        if (appScope != null) JobKt.cancel(appScope.getCoroutineContext(), null);
        if (backend != null) backend.close();
    }

    /** P11.2: at app start the service registers this device, keeps the token, logs in and joins the preferred provider's organisation. */
    @Test
    public void appStartRegistersTheDeviceAndJoinsThePreferredProvidersOrganisation() throws Exception {
        DorronoServiceImpl service = startService();

        JsonObject client = SdkWaits.awaitClientJoined(backend, application, ORGANISATION);
        String token = client.get("token").getAsString();
        assertEquals(token, storage.token);
        assertEquals(token, ECSDK.getClientToken(application));
        assertEquals(1, SdkWaits.state(backend).getAsJsonObject("clients").size());
        assertEquals(1, client.getAsJsonArray("joined").size());
    }

    /** P11.5 / P11.3: the report screen the wrapper opens sends the typed report, with the link's reference, to the organisation. */
    @Test
    public void reportScreenOpenedThroughTheServiceSendsTheReport() throws Exception {
        DorronoServiceImpl service = startService();
        SdkWaits.awaitClientJoined(backend, application, ORGANISATION);

        sendReportThroughTheScreen(service, "Broken glass on the stairs");

        JsonObject event = awaitReport();
        assertEquals(ORGANISATION, event.get("organizationId").getAsInt());
        String message = event.get("message").getAsString();
        assertTrue(message, message.startsWith("Broken glass on the stairs"));
        assertTrue(message, message.contains("Reference: REF-7"));
    }

    /** P11.14: a report the vendor's server refused (outage) stays queued and the offline worker sends it once the server answers. */
    @Config(instrumentedPackages = "androidx.work")   // WorkManager's clock is the host's (looper) clock
    @Test
    public void reportQueuedDuringAnOutageIsSentByTheOfflineWorker() throws Exception {
        // The device's network is up and validated (the offline sender waits for a connection).
        ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        DorronoServiceImpl service = startService();
        SdkWaits.awaitClientJoined(backend, application, ORGANISATION);
        backend.call("POST", "_admin/sdk/outage", "{\"on\": true}");

        sendReportThroughTheScreen(service, "Lift out of order");
        SdkWaits.await("the offline sender queued", () -> !WorkManager.getInstance(application)
                .getWorkInfosForUniqueWork("send_offline_reports").get().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, JsonParser.parseString(backend.call("GET", "_admin/sdk/events?type=report", null))
                .getAsJsonObject().getAsJsonArray("events").size());

        backend.call("POST", "_admin/sdk/outage", "{\"on\": false}");
        SdkWaits.await("the offline sender's retry", () -> {             // its linear back-off: 30 s
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return JsonParser.parseString(backend.call("GET", "_admin/sdk/events?type=report", null))
                    .getAsJsonObject().getAsJsonArray("events").size() > 0;
        });
        JsonObject event = awaitReport();
        assertTrue(event.get("message").getAsString().startsWith("Lift out of order"));
    }

    /** Opens report-a-problem through the service (as the deep link and the home card do), types the text and confirms. */
    private void sendReportThroughTheScreen(DorronoServiceImpl service, String text) throws Exception {
        Activity host = AppHarness.launch(null).get();
        service.launchReportProblem(host, new DorronoLaunchArgs(ORGANISATION, null, "Platform 2", "REF-7"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("no screen started", started);
        assertEquals(ECReportActivity.class.getName(), started.getComponent().getClassName());

        ECReportActivity report = Robolectric.buildActivity(ECReportActivity.class, started).setup().get();
        AppHarness.settle();
        EditText details = report.findViewById(id(report, "report_details"));
        details.setText(text);
        report.findViewById(id(report, "report_send")).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** P1.17: /dorrono for a joined organisation joins it and opens report-a-problem; another organisation gets the not-a-member dialog. */
    @Test
    public void deepLinkChecksMembershipBeforeOpeningTheReport() throws Exception {
        DorronoServiceImpl service = startService();
        SdkWaits.awaitClientJoined(backend, application, ORGANISATION);
        DorronoDeepLinkHandler handler = new DorronoDeepLinkHandler(new BottomNavigationFactory(), service, dispatchers());

        assertEquals("dorronoReportProblemTag",
                tagOf(handler, "app://internal/dorrono?organisationId=" + ORGANISATION + "&type=Harassment&ref=R1"));
        assertEquals("DorronoOrganisationNotJoinedDialog", tagOf(handler, "app://internal/dorrono?organisationId=102"));
        assertEquals("DorronoOrganisationMissingDialog", tagOf(handler, "app://internal/dorrono?type=Harassment"));
    }

    // ---- the service as the DI root builds it

    private DorronoServiceImpl startService() {
        app.dorrono.DorronoConfig config = DorronoConfigHolder.Companion.resolveConfig(Optional.absent());
        RealDorronoSdkWrapper sdk = new RealDorronoSdkWrapper(config.getApiKey(), config.getProductKey(), application);
        UserSession session = new UserSessionStore(new UserSession.SessionState.LoggedIn("user-1"));
        DorronoServiceImpl service = new DorronoServiceImpl(sdk, storage, session,
                new DorronoClient.DorronoClientFactory(sdk, new PreferredProvider(ORGANISATION), appScope), appScope);
        service.onApplicationCreate();
        return service;
    }

    private JsonObject awaitReport() throws Exception {
        AtomicReference<JsonObject> found = new AtomicReference<>();
        SdkWaits.await("a report at the backend", () -> {
            JsonArray events = JsonParser.parseString(backend.call("GET", "_admin/sdk/events?type=report", null))
                    .getAsJsonObject().getAsJsonArray("events");
            if (events.size() == 0) return false;
            found.set(events.get(0).getAsJsonObject().getAsJsonObject("data"));
            return true;
        });
        return found.get();
    }

    private String tagOf(DorronoDeepLinkHandler handler, String link) throws Exception {
        AtomicReference<List<RouterTransaction>> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Disposable subscription = handler.load(Uri.parse(link)).get().subscribe(result::set, error::set);
        SdkWaits.await("the deep link's back stack for " + link, () -> result.get() != null || error.get() != null);
        subscription.dispose();
        if (error.get() != null) throw new AssertionError(error.get());
        assertEquals(1, result.get().size());
        return result.get().get(0).tag();
    }

    // ---- helpers

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static DispatcherSet dispatchers() {
        return new DispatcherSet() {
            @Override public CoroutineDispatcher getUnconfined() { return Dispatchers.getUnconfined(); }
            @Override public CoroutineDispatcher getMain() { return Dispatchers.getMain(); }
            @Override public CoroutineDispatcher getDefaultDispatcher() { return Dispatchers.getDefault(); }
            @Override public CoroutineDispatcher getDefault() { return Dispatchers.getDefault(); }
        };
    }

    /** The client token store (the app keeps it through the gateway's preference API). */
    static final class MemoryStorage implements DorronoStorage {
        volatile String token;

        @Override
        public Object getClientToken(Continuation<? super Result<String>> continuation) {
            return new Result.Success<>(token);
        }

        @Override
        public Object storeClientToken(String clientToken, Continuation<? super Result<Unit>> continuation) {
            token = clientToken;
            return new Result.Success<>(Unit.INSTANCE);
        }
    }

    /** The provider part: one preferred provider whose transit security is the given organisation. */
    static final class PreferredProvider implements ProviderRepository {
        private final GarviVio provider;

        PreferredProvider(int organisation) {
            provider = new GarviVio(7L, "Metro", "", null, null, "region-1", null, null, null, "", "",
                    new TransitSecurity("+4570000000", null, organisation),
                    new Support("help@example.com", null, "+4570000001", null), null, null);
        }

        @Override public Observable<Option<List<GarviVio>>> observeProviders() {
            return Observable.just(new Option.Some<>(Collections.singletonList(provider)));
        }
        @Override public Observable<Option<GarviVio>> observePreferredProvider() {
            return Observable.just(new Option.Some<>(provider));
        }
        @Override public Single<Result<Unit>> observeConfig() { return Single.just(new Result.Success<>(Unit.INSTANCE)); }
        @Override public Single<Result<GarviVio>> fetchSuggestions(SuggestedOptions options) { return Single.just(new Result.Success<>(provider)); }
        @Override public Completable refresh() { return Completable.complete(); }
        @Override public Completable clearCache() { return Completable.complete(); }
        @Override public Single<ProviderResult> observeProvider(long id) { return Single.error(new UnsupportedOperationException()); }
    }
}

package dk.velrilia.projects.dart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.velrilia.ssg.signer.core.AuthenticationMethod;
import com.velrilia.ssg.signer.core.Credential;
import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.okhttp.OkHttpSigner;
import app.update.VersionCheckPresenter;
import io.reactivex.observers.TestObserver;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AppHarness;
import testing.Backend;

/**
 * The signed gateway client and the version check, from the app's start: the
 * first signed call (the version check on the router's attach) registers the app instance, later
 * calls are signed with its secret; a wrong secret is refused; an instance the gateway forgot is
 * registered again; an outdated version blocks the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedGatewayTest {
    /**
     * One backend serves the whole class: started before the first test and closed after the last,
     * with freshBackend resetting it before each test instead of restarting it.
     */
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
        // Clears the instance registry and the request log, so registeredInstance and
        // waitForLogEntry can only be satisfied by what this test's own launch produces.
        backend.call("POST", "/_admin/reset", "{}");
        // Stores an active status under the key "default"; the outdated-version test posts a
        // status for its own version string on top of it.
        backend.call("POST", "/_admin/appversions", "{\"default\": \"active\"}");
    }

    @Test
    public void startRegistersTheAppInstanceAndLaterSignedRequestsAreAccepted() throws Exception {
        // The returned controller is not needed here; the test waits on the backend's state
        // instead.
        AppHarness.launch(null);
        // Blocks until the credential the app stored names an instance the backend knows, so
        // registration has finished before the version check's log entry is read.
        String instanceId = registeredInstance();
        JSONObject versionCheck = waitForLogEntry("/api-gateway/v1/appversion/validity");
        assertEquals(200, versionCheck.getInt("status"));
        // The version check carrying the registered instance shows it was signed with the
        // credential the registration produced.
        assertEquals(instanceId, versionCheck.getString("instance"));
        assertEquals("Android-4.11.0", versionCheck.getString("appVersion"));

        try (Response response = graph().getOkHttpClient().newCall(new Request.Builder()
                .url(backend.url + "api-gateway/v2/authentication/securerandom").build()).execute()) {
            assertEquals(200, response.code());
        }
        JSONObject state = new JSONObject(backend.call("GET", "/_admin/state", null));
        // The newest entry for this path is read, so it is this call's and not an earlier one.
        JSONObject last = lastLogEntry(state, "/api-gateway/v2/authentication/securerandom");
        // The same instance as at start means the later call reused the stored credential and did
        // not register again.
        assertEquals(instanceId, last.getString("instance"));
    }

    @Test
    public void aRequestSignedWithAWrongSecretIsRefusedWithTheGatewayErrorCode() throws Exception {
        AppHarness.launch(null);
        String instanceId = registeredInstance();
        // Returns the real instance id with a secret the gateway does not hold, so only the
        // signature is wrong; invalidateCredentials does nothing, so the provider keeps handing
        // out the same credential.
        CredentialProvider wrongSecret = new CredentialProvider() {
            @Override public Credential fetchCredentials() { return new Credential(instanceId, "not-the-secret"); }
            @Override public AuthenticationMethod getAuthenticationMethod() { return AuthenticationMethod.APP_INSTANCE; }
            @Override public void invalidateCredentials() {}
        };
        // The app's own client, its signer swapped for one holding a wrong secret.
        OkHttpClient.Builder builder = graph().getOkHttpClient().newBuilder();
        List<okhttp3.Interceptor> interceptors = builder.interceptors();
        // The swap below replaces index 0, so this checks that the signer really sits first among
        // the application interceptors.
        assertTrue(interceptors.get(0) instanceof OkHttpSigner);
        interceptors.set(0, OkHttpSigner.create(wrongSecret));
        // Subscribed before the call is made, so the code emitted for its response is among the
        // observed values.
        TestObserver<Integer> errorCodes = graph().getErrorCodeInterceptor().errorCodeStream().test();

        try (Response response = builder.build().newCall(new Request.Builder()
                .url(backend.url + "api-gateway/v2/authentication/securerandom").build()).execute()) {
            assertEquals(401, response.code());
        }
        errorCodes.awaitCount(1, TestObserver.TestWaitStrategy.SLEEP_10MS, AppHarness.DEADLINE_MS);
        // Requires exactly one emitted value, and that value must be 12005.
        errorCodes.assertValue(12005);
    }

    @Test
    public void anInstanceTheGatewayNoLongerKnowsIsRegisteredAgain() throws Exception {
        AppHarness.launch(null);
        String first = registeredInstance();
        // Waiting for the version check lets the start-up registration finish before the reset, so
        // the reset removes a registered instance instead of racing its registration.
        waitForLogEntry("/api-gateway/v1/appversion/validity");
        backend.call("POST", "/_admin/reset", "{}");   // the gateway forgets the app instance
        Request request = new Request.Builder().url(backend.url + "api-gateway/v2/authentication/securerandom").build();
        // The stored credential now names an instance the backend no longer has, hence the 401.
        try (Response response = graph().getOkHttpClient().newCall(request).execute()) {
            assertEquals(401, response.code());
        }
        // Error 12005: the app drops its credential and registers a new instance.
        String second = registeredInstance();
        // registeredInstance only returns an id the reset backend knows, so a differing id shows
        // that a fresh registration happened.
        assertNotEquals(first, second);
        // The same request as before, now signed with the new credential, is accepted.
        try (Response response = graph().getOkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void anOutdatedVersionShowsTheBlockingUpdateDialog() throws Exception {
        // Marks the app's own version string outdated, overriding the active default posted in
        // freshBackend.
        backend.call("POST", "/_admin/appversions", "{\"Android-4.11.0\": \"outdated\"}");
        WelriRoActivity activity = AppHarness.launch(null).get();
        // Taken from the string resource, so the check does not depend on the message's wording.
        String message = activity.getString(R.string.version_outdated_message);
        waitForText(activity, message);
        assertTrue(AppHarness.texts(activity).contains("Update required"));

        // A back press followed by settle; the message still showing afterwards proves the dialog
        // stayed up.
        activity.onBackPressed();
        AppHarness.settle();
        assertTrue("the dialog cannot be dismissed", AppHarness.texts(activity).contains(message));
    }

    @Test
    public void anActiveVersionShowsNoDialog() throws Exception {
        WelriRoActivity activity = AppHarness.launch(null).get();
        // The check's answer has arrived once the version-check presenter holds it; its route then runs on the main looper.
        Object presenter = graph().getRouterListeners().stream().filter(l -> l instanceof VersionCheckPresenter).findFirst().get();
        // The private versionInfo field stays null until the check's answer is stored, so it is
        // read by reflection.
        Field info = VersionCheckPresenter.class.getDeclaredField("versionInfo");
        info.setAccessible(true);
        // A failed reflective read is rethrown as an AssertionError, so it fails the test instead
        // of counting as false.
        AppHarness.waitFor(activity, () -> { try { return info.get(presenter) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        // Runs the route the answer posted to the main looper; without it the assertion could pass
        // before a dialog would have been shown.
        AppHarness.settle();
        assertFalse(AppHarness.texts(activity).contains("Update required"));
    }

    /**
     * Casts the Robolectric application, so the graph returned is the one the launched activity
     * uses.
     */
    private static AppGraph graph() {
        return ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
    }

    /** The instance this app registered (an earlier test's app may still register its own). */
    private static String registeredInstance() throws Exception {
        // Each round settles the main looper so the app's registration can proceed, then sleeps 50
        // ms; after DEADLINE_MS it fails.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end; ) {
            JSONObject instances = new JSONObject(backend.call("GET", "/_admin/state", null)).getJSONObject("instances");
            Credential stored = graph().getCredentialStore().load();
            // The stored credential may be null before the first registration, and may name an
            // instance left from an earlier app; only one the backend currently knows counts.
            if (stored != null && instances.has(stored.getInstanceId())) {
                return stored.getInstanceId();
            }
            AppHarness.settle();
            Thread.sleep(50);
        }
        throw new AssertionError("the app did not register its instance");
    }

    private static JSONObject waitForLogEntry(String path) throws Exception {
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end; ) {
            // Returns the newest entry for the path as soon as one exists; otherwise it polls
            // every 50 ms until the deadline.
            JSONObject entry = lastLogEntry(new JSONObject(backend.call("GET", "/_admin/state", null)), path);
            if (entry != null) return entry;
            AppHarness.settle();
            Thread.sleep(50);
        }
        throw new AssertionError("no request to " + path);
    }

    private static JSONObject lastLogEntry(JSONObject state, String path) throws Exception {
        JSONArray log = state.getJSONArray("log");
        // Scans from the end, so the latest request to the path wins; returns null when none
        // matches.
        for (int i = log.length() - 1; i >= 0; i--) {
            if (path.equals(log.getJSONObject(i).getString("path"))) return log.getJSONObject(i);
        }
        return null;
    }

    private static void waitForText(WelriRoActivity activity, String text) throws Exception {
        // Settles before every look, because the text appears through main-looper work; the
        // failure message lists the texts actually shown.
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end; ) {
            AppHarness.settle();
            if (AppHarness.texts(activity).contains(text)) return;
            Thread.sleep(50);
        }
        throw new AssertionError("'" + text + "' not shown: " + AppHarness.texts(activity));
    }
}

package app.dorrono;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import io.reactivex.disposables.Disposable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import more.MoreTabTest;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import provider2.GarviVio;
import retry2.Option;
import testing.AppHarness;
import testing.Backend;

/** The SDK tests' start (signed in, provider 1) and waits: on the main looper (where the SDK delivers its answers) and on the backend stand-in's SDK state. */
final class SdkWaits {
    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds (up to the harness deadline). */
    static void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /** Taps the text once the screen shows it (screens fill in from background loads). */
    static void tap(Activity activity, String text) throws Exception {
        await(text + " shown", () -> AppHarness.texts(activity).contains(text));
        MoreTabTest.tap(activity, text);
    }

    /** Waits for the next activity the host starts. */
    static Intent awaitStarted(Activity host) throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        await("an activity started", () -> {
            started.set(Shadows.shadowOf(host).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The app's screen of the last start (the test closes it to send the app to the background). */
    static ActivityController<WelriRoActivity> launched;

    /** The app started and loaded the provider list, then signed in (as the sign-in flow ends) with provider 1 chosen (as the provider picker does); gives the app's screen. */
    static Activity startSignedIn(Application application) throws Exception {
        return startSignedIn(application, 1L);
    }

    /** As {@link #startSignedIn(Application)}, with the given provider chosen. */
    static Activity startSignedIn(Application application, long provider) throws Exception {
        AppGraph graph = ((WelriRoApp) application).getAppGraph();
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean("intro_tour_seen", true).putBoolean("skip_signup", true)
                .putBoolean("tapCardPromoScreenSeen", true).commit();
        launched = AppHarness.launch(null);
        Activity host = launched.get();
        AtomicReference<Object> providers = new AtomicReference<>();
        graph.getProviderRepository().observeConfig().subscribe(providers::set);
        await("the provider list", () -> providers.get() != null);
        graph.getUserIdStore().storeUserId("501");
        // A choice posted while the sign-in's own provider load still reads its answers back from the HTTP cache can end
        // with no preferred provider (504 only-if-cached, app/provider repository): the user picks again, as here.
        AtomicReference<Option<GarviVio>> preferred = new AtomicReference<>();
        AtomicReference<Disposable> choice = new AtomicReference<>();
        graph.getProviderRepository().observePreferredProvider().subscribe(preferred::set);
        await("provider " + provider + " chosen", () -> {
            if (preferred.get() instanceof Option.Some && ((Option.Some<GarviVio>) preferred.get()).getValue() != null
                    && ((Option.Some<GarviVio>) preferred.get()).getValue().getId() == provider) return true;
            if (choice.get() == null || choice.get().isDisposed()) choice.set(graph.getProviderRepository().observeProvider(provider).subscribe(r -> {}, e -> {}));
            return false;
        });
        return host;
    }

    static JsonObject state(Backend backend) throws Exception {
        return JsonParser.parseString(backend.call("GET", "_admin/sdk/state", null)).getAsJsonObject();
    }

    /**
     * Waits until this device's client has joined the organisation and the SDK keeps it active as the backend listed it (its report form),
     * for 2 s on end (a provider change still on its way leaves and rejoins the organisations); gives the client, with its token.
     */
    static JsonObject awaitClientJoined(Backend backend, Application application, int organisation) throws Exception {
        AtomicReference<JsonObject> found = new AtomicReference<>();
        long[] since = {0};
        await("a client joined to " + organisation, () -> {
            if (!joined(backend, application, organisation, found)) since[0] = 0;
            else if (since[0] == 0) since[0] = System.currentTimeMillis();
            return since[0] != 0 && System.currentTimeMillis() - since[0] >= 2_000;
        });
        return found.get();
    }

    private static boolean joined(Backend backend, Application application, int organisation, AtomicReference<JsonObject> found) throws Exception {
        for (Map.Entry<String, JsonElement> client : state(backend).getAsJsonObject("clients").entrySet()) {
            ECOrganizationData active = ECOrganizationHelper.getActiveOrg(application);
            if (client.getValue().getAsJsonObject().getAsJsonArray("joined").contains(new JsonPrimitive(organisation))
                    && client.getKey().equals(ECSDK.getClientToken(application))
                    && active != null && active.id == organisation && active.report != null) {
                JsonObject value = client.getValue().getAsJsonObject().deepCopy();
                value.addProperty("token", client.getKey());
                found.set(value);
                return true;
            }
        }
        return false;
    }
}

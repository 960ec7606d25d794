package app.dorrono;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import more.MoreTabTest;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import testing.AppHarness;
import testing.Backend;

/** The SDK tests' waits: on the main looper (where the SDK delivers its answers) and on the backend stand-in's SDK state. */
final class SdkWaits {
    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    static void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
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

    static JsonObject state(Backend backend) throws Exception {
        return JsonParser.parseString(backend.call("GET", "_admin/sdk/state", null)).getAsJsonObject();
    }

    /** Waits until this device's client has joined the organisation and the SDK keeps it active as the backend listed it (its report form); gives the client, with its token. */
    static JsonObject awaitClientJoined(Backend backend, Application application, int organisation) throws Exception {
        AtomicReference<JsonObject> found = new AtomicReference<>();
        await("a client joined to " + organisation, () -> {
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
        });
        return found.get();
    }
}

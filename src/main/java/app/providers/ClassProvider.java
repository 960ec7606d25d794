package app.providers;

import com.bluelinelabs.conductor.Controller;
import sr.d_2;
import sr.g_2;

public final class ClassProvider implements d_2<Class<? extends Controller>> {
    /**
     * Takes the controller class from PoiApi.serviceModule and passes it through g_2.e.
     */
    public static Class<? extends Controller> provide() {
        return g_2.e(PoiApi.serviceModule.getControllerClass());
    }
}

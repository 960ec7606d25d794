package providers;

import com.bluelinelabs.conductor.Controller;

import sr.d_2;
import sr.g_2;

public final class ClassFactory implements d_2<Class<? extends Controller>> {
    /**
     * Takes no input; the class comes from ScreenModule.instance on every call.
     */
    public static Class<? extends Controller> provide() {
        return g_2.e(ScreenModule.instance.getControllerClass());
    }
}

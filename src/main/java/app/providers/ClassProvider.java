package app.providers;

import com.bluelinelabs.conductor.Controller;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClassProvider implements Factory<Class<? extends Controller>> {
    /**
     * Takes the controller class from PoiApi.serviceModule and passes it through Preconditions.checkNotNullFromProvides.
     */
    public static Class<? extends Controller> provide() {
        return Preconditions.checkNotNullFromProvides(PoiApi.serviceModule.getControllerClass());
    }
}

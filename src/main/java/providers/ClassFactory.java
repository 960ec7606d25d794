/*
 * Dagger factory returning the Controller class chosen by the shared ScreenModule instance,
 * throwing if the module yields null.
 */
package providers;

import com.bluelinelabs.conductor.Controller;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClassFactory implements Factory<Class<? extends Controller>> {
    public static Class<? extends Controller> provide() {
        return Preconditions.checkNotNullFromProvides(ScreenModule.instance.getControllerClass());
    }
}

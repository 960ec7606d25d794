/*
 * Supplies the controller class chosen by the default feature flags, and rejects a null result
 * with NullPointerException.
 */
package app.wiring;

import com.bluelinelabs.conductor.Controller;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClassProvider implements Factory<Class<? extends Controller>> {
   public static Class<? extends Controller> provideClass() {
      return Preconditions.checkNotNullFromProvides(FeatureFlags.defaults.controllerClass());
   }
}

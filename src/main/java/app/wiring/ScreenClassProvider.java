/*
 * Supplies the screen controller class from the default feature flags, and rejects a null class
 * with NullPointerException instead of passing it on.
 */
package app.wiring;

import com.bluelinelabs.conductor.Controller;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenClassProvider implements Factory<Class<? extends Controller>> {
   public static Class<? extends Controller> provideScreenClass() {
      return Preconditions.checkNotNullFromProvides(FeatureFlags.defaults.screenClass());
   }
}

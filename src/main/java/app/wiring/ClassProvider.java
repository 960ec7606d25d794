package app.wiring;

import com.bluelinelabs.conductor.Controller;
import sr.d_2;
import sr.g_2;

public final class ClassProvider implements d_2<Class<? extends Controller>> {
   public static Class<? extends Controller> provideClass() {
      // Takes no input; the controller class comes from the default feature flags.
      return g_2.e(FeatureFlags.defaults.controllerClass());
   }
}

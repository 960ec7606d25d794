package app.wiring;

import com.bluelinelabs.conductor.Controller;
import sr.d_2;
import sr.g_2;

public final class ScreenClassProvider implements d_2<Class<? extends Controller>> {
   public static Class<? extends Controller> provideScreenClass() {
      // Takes no input; the screen class comes from the default feature flags.
      return g_2.e(FeatureFlags.defaults.screenClass());
   }
}

package app.booking;

import sr.d_2;
import sr.g_2;

public final class StringProvider implements d_2<String> {
   public static String provideString(OnDemandDetailController instance) {
      // The string is derived from the controller instance by its controller module.
      return g_2.e(OnDemandDetailController.ControllerModule.providers.string(instance));
   }
}

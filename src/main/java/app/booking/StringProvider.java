/*
 * Returns the string built by the controller module's providers for the given controller, and
 * throws NullPointerException if that result is null.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringProvider implements Factory<String> {
   public static String provideString(OnDemandDetailController instance) {
      return Preconditions.checkNotNullFromProvides(OnDemandDetailController.ControllerModule.providers.string(instance));
   }
}

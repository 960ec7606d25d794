/*
 * Creates the bottom-sheet booking binding for a view through OnDemandBindings.factory, and throws
 * NullPointerException if the factory returns null.
 */
package app.booking;

import android.view.View;

import app.ondemand.binding.BottomSheetBookingBinding;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewProvider implements Factory<BottomSheetBookingBinding> {
   public static BottomSheetBookingBinding provideView(View view) {
      return Preconditions.checkNotNullFromProvides(OnDemandBindings.factory.createBinding(view));
   }
}

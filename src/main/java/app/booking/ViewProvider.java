package app.booking;

import android.view.View;

import app.ondemand.binding.BottomSheetBookingBinding;
import sr.d_2;
import sr.g_2;

public final class ViewProvider implements d_2<BottomSheetBookingBinding> {
   public static BottomSheetBookingBinding provideView(View view) {
      // The binding is created from the given view by the on-demand bindings factory.
      return g_2.e(OnDemandBindings.factory.createBinding(view));
   }
}

package app.departures;

import android.view.View;

import binding.ServiceListBinding;

public final class ViewProvider implements sr.d_2<ServiceListBinding> {
  /**
   * Binds the view through IxraRexBindings and returns it via sr.g_2.e.
   */
  public static ServiceListBinding provideBinding(View view) {
    return sr.g_2.e(IxraRexBindings.Companion.bind(view));
  }
}

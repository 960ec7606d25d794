package app.departures;

import android.view.View;

import binding.ServiceListBinding;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewProvider implements Factory<ServiceListBinding> {
  /**
   * Binds the view through IxraRexBindings and returns it via Preconditions.checkNotNullFromProvides.
   */
  public static ServiceListBinding provideBinding(View view) {
    return Preconditions.checkNotNullFromProvides(IxraRexBindings.Companion.bind(view));
  }
}

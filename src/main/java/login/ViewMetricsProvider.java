package login;

import android.view.View;

import app.ui.binding2.TwoFieldFormBinding;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewMetricsProvider implements Factory<TwoFieldFormBinding> {

  /**
   * Binds the view through SignUpBinding.Companion.bind and returns it via Preconditions.checkNotNullFromProvides.
   */
  public static TwoFieldFormBinding provideMetrics(View view) {
    return Preconditions.checkNotNullFromProvides(SignUpBinding.Companion.bind(view));
  }
}

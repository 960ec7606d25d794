package login;

import android.view.View;

import app.ui.binding2.TwoFieldFormBinding;

public final class ViewMetricsProvider implements sr.d_2<TwoFieldFormBinding> {

  /**
   * Binds the view through SignUpBinding.Companion.bind and returns it via sr.g_2.e.
   */
  public static TwoFieldFormBinding provideMetrics(View view) {
    return sr.g_2.e(SignUpBinding.Companion.bind(view));
  }
}

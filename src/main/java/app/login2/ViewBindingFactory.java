package app.login2;

import android.view.View;

import sr.d_2;
import sr.g_2;
import app.ui.binding2.LabeledInputBinding;

public final class ViewBindingFactory implements d_2<LabeledInputBinding> {
  public static LabeledInputBinding create(View view) {
    // Builds the binding for the given view through SignInViewBinder.Factory and passes it through
    // g_2.e.
    return g_2.e(SignInViewBinder.Factory.bind(view));
  }
}

package app.login2;

import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ui.binding2.LabeledInputBinding;

public final class ViewBindingFactory implements Factory<LabeledInputBinding> {
  public static LabeledInputBinding create(View view) {
    // Builds the binding for the given view through SignInViewBinder.Factory and passes it through
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(SignInViewBinder.Factory.bind(view));
  }
}

/*
 * Creates a FormScreenBinding for a view by binding it through ViewBindingHolder.Companion and
 * handing the result to Providers.checkResult.
 */
package app.profile3;

import android.view.View;

import app.ui.binding2.FormScreenBinding;
import app.res3.Provider;
import app.res3.Providers;

public final class SignupProfileViewProvider implements Provider<FormScreenBinding> {
 public static FormScreenBinding createProfile(View view) {
  return Providers.checkResult(ViewBindingHolder.Companion.bind(view));
 }
}

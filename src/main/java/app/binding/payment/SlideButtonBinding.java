/*
 * Binds a footer layout whose FrameLayout root holds a slide-to-act control and a MaterialButton.
 * bind requires both children, checks slider first, and throws NullPointerException naming the
 * first one missing. PaymentScreenBinding uses this class for its footer.
 */
package app.binding.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velrilia.mobility.app.slidetoactivate.SlideToActView;

import res.ids.attrs.IdRes;

public final class SlideButtonBinding implements ViewBinding {
  public final @NonNull FrameLayout rootLayout;

  public final SlideToActView slider;

  public final MaterialButton button;

  public final FrameLayout buttonContainer;

  public SlideButtonBinding(
      @NonNull FrameLayout rootLayout,
      @NonNull SlideToActView slider,
      @NonNull MaterialButton button,
      @NonNull FrameLayout buttonContainer
  ) {
    this.rootLayout = rootLayout;
    this.slider = slider;
    this.button = button;
    this.buttonContainer = buttonContainer;
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return rootLayout;
  }

  public static @NonNull SlideButtonBinding bind(@NonNull View rootView) {
    int id;

    id = IdRes.slider;
    SlideToActView slider = ViewBindings.findChildViewById(rootView, id);

    if (slider != null) {
      id = IdRes.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);

      if (button != null) {
        // The root is passed twice, so buttonContainer and rootLayout refer to the same
        // FrameLayout, and a root of another type fails at the first cast with ClassCastException.
        return new SlideButtonBinding((FrameLayout) rootView, slider, button, (FrameLayout) rootView);
      }
    }

    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}

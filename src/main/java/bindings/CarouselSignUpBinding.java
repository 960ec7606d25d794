/*
 * Binds the carousel_sign_up layout. bind() looks up the item container, the title and the sign-up
 * button under the FrameLayout root once, and callers then use the fields directly. There is no
 * inflate here: the caller inflates the layout and passes its root to bind.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout carousel_sign_up (the home tickets carousel's sign-up card, app/carousel/items/CarouselSignUpItem). */
public final class CarouselSignUpBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final LinearLayout carouselItemContainer;
  @NonNull public final TextView title;
  @NonNull public final Button signUpButton;

  private CarouselSignUpBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout carouselItemContainer,
      @NonNull TextView title, @NonNull Button signUpButton) {
    this.rootView = rootView;
    this.carouselItemContainer = carouselItemContainer;
    this.title = title;
    this.signUpButton = signUpButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselSignUpBinding bind(@NonNull View rootView) {
    // Each id is looked up among the root's descendants. The root must itself be a FrameLayout or
    // the cast throws ClassCastException.
    return new CarouselSignUpBinding((FrameLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.carousel_item_container),
        ViewBindings.findChildViewById(rootView, R.id.sign_up_title),
        ViewBindings.findChildViewById(rootView, R.id.sign_up_button));
  }
}

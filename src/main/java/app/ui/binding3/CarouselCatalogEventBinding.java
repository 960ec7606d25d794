/*
 * Holds the views of one events-carousel card so an adapter can set the background image, title
 * and button without searching the view tree again. bind finds them by id and passes them to the
 * private constructor, which only stores them.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout carousel_catalog_event (one card of the home events carousel). */
public final class CarouselCatalogEventBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView imgBg;
  @NonNull public final TextView title;
  @NonNull public final Button actionButton;

  private CarouselCatalogEventBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgBg,
      @NonNull TextView title, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.imgBg = imgBg;
    this.title = title;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselCatalogEventBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout, or the cast throws ClassCastException. Each child is looked
    // up by id among the root's children, and the results are passed by position, so img_bg, title
    // and action_button must keep the constructor's parameter order.
    return new CarouselCatalogEventBinding((FrameLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.img_bg),
        ViewBindings.findChildViewById(rootView, R.id.title),
        ViewBindings.findChildViewById(rootView, R.id.action_button));
  }
}

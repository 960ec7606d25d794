/*
 * Binds a carousel spacer item: its FrameLayout root and one inner view, carousel_item_container.
 * The inner view is exposed only as a plain View, so callers reach just the properties common to
 * all views.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout carousel_spacer_item. */
public final class CarouselSpacerBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final View carouselItemContainer;

  private CarouselSpacerBinding(@NonNull FrameLayout rootView, @NonNull View carouselItemContainer) {
    this.rootView = rootView;
    this.carouselItemContainer = carouselItemContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselSpacerBinding bind(@NonNull View rootView) {
    // The inner view is typed View, so any widget may carry that id in the layout. Only the root's
    // FrameLayout type is enforced, by the cast.
    return new CarouselSpacerBinding((FrameLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.carousel_item_container));
  }
}

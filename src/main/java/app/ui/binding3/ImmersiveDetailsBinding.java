/*
 * Binds a details view tree in which only the header container is required; every other view is
 * optional and stays null when its id is not found. A child found under the details id is bound
 * through SlideActionBinding.bind, and that nested holder is stored. Any caller that reads a
 * nullable field has to check it for null first.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

import dk.velrilia.projects.dart.legacy.feature.tickets.details.presentation.widget.ImmersiveImageLayout;

public final class ImmersiveDetailsBinding implements ViewBinding {
  /**
   * The root is typed as plain View and is never cast, so bind accepts any root type.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @Nullable
  public final LinearLayout contentLayout;

  @Nullable
  public final SlideActionBinding detailsBinding;

  @Nullable
  public final ImmersiveImageLayout immersiveImageLayout;

  @Nullable
  public final NestedScrollView scrollView;

  @Nullable
  public final TextView titleText;

  public ImmersiveDetailsBinding(@NonNull View rootView, @NonNull LinearLayout headerLayout,
      @Nullable LinearLayout contentLayout, @Nullable TextView titleText,
      @Nullable ImmersiveImageLayout immersiveImageLayout,
      @Nullable SlideActionBinding detailsBinding, @Nullable NestedScrollView scrollView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.detailsBinding = detailsBinding;
    this.immersiveImageLayout = immersiveImageLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmersiveDetailsBinding bind(@NonNull View rootView) {
    int id = ScreenIds.headerContainer;
    LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
    if (headerLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // From here on, a lookup that returns null just leaves its field null. Only the header check
    // above can throw.
    LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, ScreenIds.contentLayout);

    id = ScreenIds.headerTitleText;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);

    id = ScreenIds.immersiveImageLayout;
    ImmersiveImageLayout immersiveImageLayout = ViewBindings.findChildViewById(rootView, id);

    @Nullable SlideActionBinding detailsBinding;
    id = ScreenIds.detailsView;
    View detailsView = ViewBindings.findChildViewById(rootView, id);
    // The nested binding is built only when its root view exists, so a layout without that child
    // gets a null detailsBinding and no exception.
    if (detailsView != null) {
      detailsBinding = SlideActionBinding.bind(detailsView);
    } else {
      detailsBinding = null;
    }

    id = ScreenIds.scrollView;
    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);

    return new ImmersiveDetailsBinding(rootView, headerLayout, contentLayout, titleText,
        immersiveImageLayout, detailsBinding, scrollView);
  }
}

/*
 * Holds typed references to the views of a loading screen rooted in a ConstraintLayout: an
 * animation, a booking overview widget, title and message text views and a toolbar. The static
 * bind method looks up each child by id in a fixed order. Only when all five are found does it
 * pass them, with the cast root, to the constructor, and getRoot later hands back that root. A
 * missing view stops the lookup at once and raises a NullPointerException naming its resource id.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velrilia.app.base.ui.widget.TintableToolbar;
import com.velrilia.mobility.app.ondemand.widget.booking.BookingOverviewWidget;

import ondemand.IdRes;

public final class BookingLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final BookingOverviewWidget overviewWidget;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TintableToolbar toolbar;

  /**
   * Stores each reference as given in a final field, so a binding always points at the same views.
   * The NonNull marks are lint hints only, so nulls passed here are not rejected.
   */
  public BookingLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadingAnimation,
      @NonNull BookingOverviewWidget overviewWidget, @NonNull TextView titleText,
      @NonNull TextView messageText, @NonNull TintableToolbar toolbar) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.overviewWidget = overviewWidget;
    this.titleText = titleText;
    this.messageText = messageText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingLoadingBinding bind(@NonNull View rootView) {
    // id keeps the view id being looked up, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still on the missing view. For
    // example, if the animation is found but IdRes.booking_overview is not, the message names
    // booking_overview and the last three ids are never searched.
    missingId: {
      id = IdRes.loading_animation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = IdRes.booking_overview;
      BookingOverviewWidget overviewWidget = ViewBindings.findChildViewById(rootView, id);
      if (overviewWidget == null) {
        break missingId;
      }

      id = IdRes.loading_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.loading_message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = IdRes.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new BookingLoadingBinding((ConstraintLayout) rootView, loadingAnimation, overviewWidget,
          titleText, messageText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

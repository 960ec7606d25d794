/*
 * Holds every view of one ticket card: the container, an overlay, and texts for the title,
 * description, stop, footer and warning. It also holds the image and logo, the button label and a
 * checkable favourite icon. Unlike the other carousel bindings, the constructor does the lookups
 * itself, and bind only casts the root and hands it over.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.CheckableImageView;

import dk.velrilia.projects.dart.R;

/** View binding of layout carousel_ticket_item (one card of the home tickets carousel, carousel2/CarouselTicketItem). */
public final class CarouselTicketBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final View carouselItemContainer;
  @NonNull public final View overlay;
  @NonNull public final TextView title;
  @NonNull public final TextView description;
  @NonNull public final TextView stopInfo;
  @NonNull public final TextView footer;
  @NonNull public final TextView warning;
  @NonNull public final ImageView image;
  @NonNull public final ImageView logo;
  @NonNull public final TextView buttonText;
  @NonNull public final CheckableImageView favorite;

  /**
   * Each id is searched among the root's children. The ids carry a carousel_ticket_ prefix while
   * the field names do not. The favourite id is assigned to a CheckableImageView field, so the
   * layout must use that widget type, or the assignment throws ClassCastException.
   */
  private CarouselTicketBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    carouselItemContainer = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_container);
    overlay = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_overlay);
    title = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_title);
    description = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_description);
    stopInfo = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_stop_info);
    footer = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_footer);
    warning = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_warning);
    image = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_image);
    logo = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_logo);
    buttonText = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_button);
    favorite = ViewBindings.findChildViewById(rootView, R.id.carousel_ticket_favorite);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselTicketBinding bind(@NonNull View rootView) {
    // The cast is the only check here: a root that is not a FrameLayout throws ClassCastException
    // before any lookup runs.
    return new CarouselTicketBinding((FrameLayout) rootView);
  }
}

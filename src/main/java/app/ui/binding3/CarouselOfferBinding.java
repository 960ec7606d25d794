/*
 * Gathers the views of one offer card (image, title, date line and button) under a LinearLayout
 * root, so an adapter can fill them on each bind without searching the tree again. bind finds them
 * by id and hands them to the private constructor, which only stores them.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout carousel_offer_item (one card of the home offers carousel). */
public final class CarouselOfferBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView offerImage;
  @NonNull public final TextView offerTitle;
  @NonNull public final TextView offerDateInfo;
  @NonNull public final Button offerButton;

  private CarouselOfferBinding(@NonNull LinearLayout rootView, @NonNull ImageView offerImage,
      @NonNull TextView offerTitle, @NonNull TextView offerDateInfo, @NonNull Button offerButton) {
    this.rootView = rootView;
    this.offerImage = offerImage;
    this.offerTitle = offerTitle;
    this.offerDateInfo = offerDateInfo;
    this.offerButton = offerButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselOfferBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, unlike the FrameLayout root of the other carousel cards, or
    // the cast throws ClassCastException. The four lookups are passed by position, so offer_title
    // and offer_date_info, which are both TextViews, would be silently swapped if their order
    // changed here or in the constructor.
    return new CarouselOfferBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.offer_image),
        ViewBindings.findChildViewById(rootView, R.id.offer_title),
        ViewBindings.findChildViewById(rootView, R.id.offer_date_info),
        ViewBindings.findChildViewById(rootView, R.id.offer_button));
  }
}

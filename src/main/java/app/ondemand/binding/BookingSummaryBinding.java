/*
 * Binds a booking summary layout rooted in a ConstraintLayout, holding an overview widget, two
 * buttons, a MapView, a separator, an icon, a toolbar and four text views. bind searches for the
 * eleven children by id in declaration order. It constructs the binding only when every one is
 * present, with the root cast to ConstraintLayout and returned later by getRoot. A missing child
 * makes bind throw a NullPointerException whose message holds that child's resource name, so
 * callers get either a fully populated binding or none.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.velrilia.app.base.ui.widget.TintableToolbar;
import com.velrilia.mobility.app.ondemand.widget.booking.BookingOverviewWidget;

import maps.MapIds;
import ondemand.IdRes;

public final class BookingSummaryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BookingOverviewWidget overviewWidget;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TintableToolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView statusText;

  /**
   * The two Button parameters share a type, and so do the four TextView parameters, so swapping
   * two arguments in bind would compile yet wire the wrong views. Each reference is stored
   * unchanged in a final field.
   */
  public BookingSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull BookingOverviewWidget overviewWidget, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull MapView mapView, @NonNull View separator,
      @NonNull ImageView icon, @NonNull TintableToolbar toolbar, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView priceText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.overviewWidget = overviewWidget;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.mapView = mapView;
    this.separator = separator;
    this.icon = icon;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingSummaryBinding bind(@NonNull View rootView) {
    // id keeps the view id being looked up, so a missing view can be reported by name.
    int id;
    // The labeled block acts as an early exit: a break leaves id set to the lookup that failed.
    // For example, with both buttons present but the map missing, id holds MapIds.map_view when
    // the block ends.
    missingId: {
      id = IdRes.booking_overview;
      BookingOverviewWidget overviewWidget = ViewBindings.findChildViewById(rootView, id);
      if (overviewWidget == null) {
        break missingId;
      }

      id = IdRes.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = IdRes.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // This single id comes from MapIds rather than IdRes, so the layout must include the map
      // view defined there.
      id = MapIds.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The separator is typed as a plain View, so any view class carrying this id is accepted.
      id = IdRes.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = IdRes.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = IdRes.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = IdRes.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdRes.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = IdRes.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast throws ClassCastException
      // if the root is another layout type.
      return new BookingSummaryBinding((ConstraintLayout) rootView, overviewWidget, primaryButton,
          secondaryButton, mapView, separator, icon, toolbar, titleText, subtitleText, priceText,
          statusText);
    }
    // getResourceName resolves the last id tried into its package:type/entry form, and concat
    // appends it to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

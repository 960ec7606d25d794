/*
 * Binds the views of a map-based booking layout whose root is a RelativeLayout: an overview
 * widget, a MapView, a divider, an icon, an action button, a toolbar and four text views. bind
 * resolves the ten children by id one after another, then builds the binding around the root cast
 * to RelativeLayout, which getRoot returns. The map id comes from MapIds and the rest from IdRes,
 * so the inflated layout must hold ids from both sets. Any absent child ends binding with a
 * NullPointerException carrying the missing id's resource name.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.velrilia.app.base.ui.widget.TintableToolbar;
import com.velrilia.mobility.app.ondemand.widget.booking.BookingOverviewWidget;

import maps.MapIds;
import ondemand.IdRes;

public final class BookingMapBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BookingOverviewWidget overviewWidget;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TintableToolbar toolbar;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView statusText;

  /**
   * Keeps the eleven references unchanged in final fields. The parameter order must match the
   * argument order in bind, since several parameters share the TextView type and a swap would
   * still compile.
   */
  public BookingMapBinding(@NonNull RelativeLayout rootView,
      @NonNull BookingOverviewWidget overviewWidget, @NonNull MapView mapView,
      @NonNull View divider, @NonNull ImageView imageView, @NonNull MaterialButton actionButton,
      @NonNull TextView captionText, @NonNull TextView infoText, @NonNull TintableToolbar toolbar,
      @NonNull TextView footerText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.overviewWidget = overviewWidget;
    this.mapView = mapView;
    this.divider = divider;
    this.imageView = imageView;
    this.actionButton = actionButton;
    this.captionText = captionText;
    this.infoText = infoText;
    this.toolbar = toolbar;
    this.footerText = footerText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingMapBinding bind(@NonNull View rootView) {
    // id keeps the view id being looked up, so a missing view can be reported by name.
    int id;
    // Lookup order decides which id is reported, because the first null ends the block. If both
    // the icon and the toolbar are absent, only IdRes.icon is named.
    missingId: {
      id = IdRes.booking_overview;
      BookingOverviewWidget overviewWidget = ViewBindings.findChildViewById(rootView, id);
      if (overviewWidget == null) {
        break missingId;
      }

      // The MapView is only located here; nothing in this class calls its lifecycle methods.
      id = MapIds.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = IdRes.separator;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = IdRes.icon;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = IdRes.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = IdRes.map_caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = IdRes.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = IdRes.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // footerText is backed by IdRes.title_text and statusText by IdRes.subtitle_text, so a
      // change to an id in the layout must be matched here by id, not by field name.
      id = IdRes.title_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = IdRes.subtitle_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new BookingMapBinding((RelativeLayout) rootView, overviewWidget, mapView, divider,
          imageView, actionButton, captionText, infoText, toolbar, footerText, statusText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a header laid out as a RelativeLayout: three TextViews, a FrameLayout and an ImageView
 * found under the root, plus the root itself. bind looks up each child by ID in order and stops at
 * the first one missing, throwing a NullPointerException with that ID's resource name. If all are
 * present, it returns a binding whose rootView and container fields are the same object.
 */
package app.agreement.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import agreementids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the header. */
public final class HeaderBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView statusText;

  /**
   * Same object as rootView when built by bind; a direct constructor call may pass a different
   * layout.
   */
  public final RelativeLayout container;

  public final FrameLayout contentFrame;

  public final ImageView iconImage;

  public HeaderBinding(RelativeLayout rootView, TextView titleText,
      TextView subtitleText, TextView statusText,
      RelativeLayout container, FrameLayout contentFrame,
      ImageView iconImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.container = container;
    this.contentFrame = contentFrame;
    this.iconImage = iconImage;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static HeaderBinding bind(View rootView) {
    // Tracks the ID under lookup so the failure message names the right view.
    int id;
    missingId: {
      id = ViewIds.headerTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.headerSubtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root view doubles as the container.
      RelativeLayout container = (RelativeLayout) rootView;

      // The root cast above runs before this lookup, so a root that is not a RelativeLayout fails
      // with ClassCastException even when the frame and icon are also missing.
      id = ViewIds.contentFrame;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new HeaderBinding(container, titleText, subtitleText, statusText,
          container, contentFrame, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a FrameLayout root that holds one required ImageView. bind throws and names the id if the
 * image is absent; otherwise the holder keeps the image and the root.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

public final class ImageFrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  public ImageFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentLayout,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFrameBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a wrong root type fails with ClassCastException
    // before the image id is checked. contentLayout and rootView end up as the same object.
    FrameLayout contentLayout = (FrameLayout) rootView;

    int id = ScreenIds.imageView;
    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ImageFrameBinding((FrameLayout) rootView, contentLayout, imageView);
  }
}

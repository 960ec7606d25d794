/*
 * Binds one media entry's layout: a RelativeLayout root holding an image, a clear icon and a media
 * type icon. inflate builds the tree and passes it to bind, which resolves three children by ID
 * and takes the container from the root itself. It throws an exception naming the first missing
 * child, or returns a binding exposing all four views.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

public final class AdapterEcreportMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clearMedia;

  @NonNull
  public final ImageView mediaImageButton;

  /**
   * This is the root view itself, obtained by cast in bind, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout mediaImageContainer;

  @NonNull
  public final ImageView mediaTypeIcon;

  private AdapterEcreportMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView clearMedia, @NonNull ImageView mediaImageButton,
      @NonNull RelativeLayout mediaImageContainer, @NonNull ImageView mediaTypeIcon) {
    this.rootView = rootView;
    this.clearMedia = clearMedia;
    this.mediaImageButton = mediaImageButton;
    this.mediaImageContainer = mediaImageContainer;
    this.mediaTypeIcon = mediaTypeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEcreportMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterEcreportMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView call. With false, the
    // root only receives layout params from parent.
    View root = inflater.inflate(AppResources.layout.adapter_ecreport_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEcreportMediaBinding bind(@NonNull View rootView) {
    // id keeps the ID of the current lookup so the exception can name the missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.clear_media;
      ImageView clearMedia = ViewBindings.findChildViewById(rootView, id);
      if (clearMedia == null) {
        break missingId;
      }

      id = AppResources.ViewIds.mediaImageButton;
      ImageView mediaImageButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageButton == null) {
        break missingId;
      }

      // The root is the container, so it is taken by cast rather than looked up. This cast runs
      // before the media_type_icon lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before that lookup.
      RelativeLayout mediaImageContainer = (RelativeLayout) rootView;

      id = AppResources.ViewIds.media_type_icon;
      ImageView mediaTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypeIcon == null) {
        break missingId;
      }

      // Reached only after clear_media, mediaImageButton and media_type_icon were all found.
      return new AdapterEcreportMediaBinding((RelativeLayout) rootView, clearMedia,
          mediaImageButton, mediaImageContainer, mediaTypeIcon);
    }
    // For example, if only media_type_icon is absent, id still holds that ID, and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

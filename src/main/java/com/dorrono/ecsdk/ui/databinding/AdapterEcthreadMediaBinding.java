/*
 * Binds one media entry's layout for a thread. Its RelativeLayout root holds an image, a clear
 * icon, a type icon, a status icon button and a retry button. inflate builds the tree and passes
 * it to bind. bind finds five children by ID in order, takes the container from the root itself,
 * and either returns a binding exposing all six views or throws an exception naming the first
 * child it could not find.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

public final class AdapterEcthreadMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clearMedia;

  @NonNull
  public final ImageView mediaImageButton;

  /**
   * This is the same object as rootView; bind sets it by casting the root rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout mediaImageContainer;

  @NonNull
  public final AppCompatButton mediaRetryBtn;

  @NonNull
  public final AppCompatImageButton mediaStatusIcon;

  @NonNull
  public final ImageView mediaTypeIcon;

  /**
   * The constructor is private, so a binding exists only once every required view has been
   * resolved.
   */
  private AdapterEcthreadMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView clearMedia, @NonNull ImageView mediaImageButton,
      @NonNull RelativeLayout mediaImageContainer, @NonNull AppCompatButton mediaRetryBtn,
      @NonNull AppCompatImageButton mediaStatusIcon, @NonNull ImageView mediaTypeIcon) {
    this.rootView = rootView;
    this.clearMedia = clearMedia;
    this.mediaImageButton = mediaImageButton;
    this.mediaImageContainer = mediaImageContainer;
    this.mediaRetryBtn = mediaRetryBtn;
    this.mediaStatusIcon = mediaStatusIcon;
    this.mediaTypeIcon = mediaTypeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEcthreadMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterEcthreadMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done by addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.adapter_ecthread_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEcthreadMediaBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so a break leaves it naming the missing
    // view.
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

      // The container is the root itself. The cast throws ClassCastException here, before the
      // remaining three lookups, if the root is not a RelativeLayout.
      RelativeLayout mediaImageContainer = (RelativeLayout) rootView;

      // The retry button, status icon and type icon are checked in that order. The first null
      // result ends the sequence.
      id = AppResources.ViewIds.media_retry_btn;
      AppCompatButton mediaRetryBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaRetryBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.media_status_icon;
      AppCompatImageButton mediaStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaStatusIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.media_type_icon;
      ImageView mediaTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypeIcon == null) {
        break missingId;
      }

      // Runs only when all five child lookups returned views.
      return new AdapterEcthreadMediaBinding((RelativeLayout) rootView, clearMedia,
          mediaImageButton, mediaImageContainer, mediaRetryBtn, mediaStatusIcon, mediaTypeIcon);
    }
    // For example, a missing media_retry_btn leaves id at that ID, and the message ends with its
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

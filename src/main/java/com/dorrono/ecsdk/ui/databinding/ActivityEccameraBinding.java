/*
 * Wraps the activity_eccamera layout, a RelativeLayout root holding a camera ImageButton, a
 * CameraView, a flash ImageView and a video counter TextView. inflate creates the tree and hands
 * it to bind. bind looks up the four children in a fixed order and stops at the first one absent,
 * reporting it by name in a NullPointerException. On success each child is a public final field
 * and the root is reached through getRoot.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;
import com.otaliastudios.cameraview.CameraView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEccameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCamera;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final ImageView flashView;

  @NonNull
  public final TextView videoCounter;

  private ActivityEccameraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCamera, @NonNull CameraView camera, @NonNull ImageView flashView,
      @NonNull TextView videoCounter) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.camera = camera;
    this.flashView = flashView;
    this.videoCounter = videoCounter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEccameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEccameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only for layout parameters; addView
    // attaches it afterwards when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_eccamera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEccameraBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Lookups run in field order. For example, if btn_camera is found but camera is not, id still
    // holds ViewIds.camera at the break, so the error names camera and flash_view and
    // video_counter are never searched.
    missingId: {
      id = AppResources.ViewIds.btn_camera;
      // findChildViewById searches the views under rootView and returns null instead of throwing,
      // which lets each step branch to the error.
      ImageButton btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = AppResources.ViewIds.camera;
      CameraView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = AppResources.ViewIds.flash_view;
      ImageView flashView = ViewBindings.findChildViewById(rootView, id);
      if (flashView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_counter;
      TextView videoCounter = ViewBindings.findChildViewById(rootView, id);
      if (videoCounter == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup succeeds; a root of another
      // class throws ClassCastException here.
      return new ActivityEccameraBinding((RelativeLayout) rootView, btnCamera, camera, flashView,
          videoCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

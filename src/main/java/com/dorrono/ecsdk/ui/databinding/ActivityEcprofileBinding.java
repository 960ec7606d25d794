/*
 * Binds the profile screen layout, a LinearLayout root with one required FrameLayout child whose
 * id is container. inflate loads the layout without attaching it, optionally adds it to a parent,
 * and calls bind. bind either returns a binding with that child set or throws naming the missing
 * id.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEcprofileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child reference: the FrameLayout looked up by the container id under the root.
   */
  @NonNull
  public final FrameLayout container;

  private ActivityEcprofileBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcprofileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching goes through addView so that bind gets the layout root and not the parent. A true
    // flag needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_ecprofile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcprofileBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name it if it is missing.
    int id;
    missingId: {
      // The lookup skips the root itself, so container must be a descendant. A view with this id
      // that is not a FrameLayout fails at the cast.
      id = AppResources.ViewIds.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ActivityEcprofileBinding((LinearLayout) rootView, container);
    }
    // Reached only when the container lookup failed. Its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_ecadd_org layout, a LinearLayout root holding one FrameLayout with the id
 * container. inflate builds the tree, attaches it only when asked, then calls bind. bind looks the
 * FrameLayout up and keeps it with the root in final fields, or throws a NullPointerException
 * naming the id when the view is absent.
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

public final class ActivityEcaddOrgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityEcaddOrgBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcaddOrgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcaddOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached, so parent only provides layout parameters; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(AppResources.layout.activity_ecadd_org, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcaddOrgBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // A break leaves this labeled block, skips the return and falls through to the error lines
    // below. Reaching the return means the lookup found its view.
    missingId: {
      id = AppResources.ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ActivityEcaddOrgBinding((LinearLayout) rootView, container);
    }
    // getResourceName turns the int id into its resource name, so the message shows which view is
    // missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

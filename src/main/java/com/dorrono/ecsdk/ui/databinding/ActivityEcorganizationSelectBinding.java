/*
 * Wraps the organization-select layout root in a binding with no child view fields. inflate loads
 * the layout without attaching it, optionally adds it to a parent, and calls bind. bind only
 * checks and casts the root.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;

public final class ActivityEcorganizationSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEcorganizationSelectBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcorganizationSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcorganizationSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, attaching happens through addView so bind receives the
    // layout root. A true flag needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_ecorganization_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcorganizationSelectBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this null check is the only test. A root that is not a
    // LinearLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityEcorganizationSelectBinding((LinearLayout) rootView);
  }
}

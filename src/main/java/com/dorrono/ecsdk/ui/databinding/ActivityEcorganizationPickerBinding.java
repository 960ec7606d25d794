/*
 * Binds the organization-picker layout, a LinearLayout root with one required LinearLayout child
 * found by id. inflate loads the layout without attaching it, optionally adds it to a parent, and
 * calls bind. bind either returns a binding whose child field is set or throws naming the missing
 * id.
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
import androidx.viewbinding.ViewBindings;

public final class ActivityEcorganizationPickerBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is a LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout orgPickerContainer;

  private ActivityEcorganizationPickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout orgPickerContainer) {
    this.rootView = rootView;
    this.orgPickerContainer = orgPickerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcorganizationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcorganizationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so that bind gets the layout
    // root. A true flag requires a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_ecorganization_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcorganizationPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name it if it is missing.
    int id;
    missingId: {
      // The single lookup skips the root itself, so org_picker_container must be a descendant of
      // the root. A non-LinearLayout view with this id fails at the cast.
      id = AppResources.ViewIds.org_picker_container;
      LinearLayout orgPickerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (orgPickerContainer == null) {
        break missingId;
      }

      return new ActivityEcorganizationPickerBinding((LinearLayout) rootView, orgPickerContainer);
    }
    // Reached only by the break above, when id still holds org_picker_container. That id's full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

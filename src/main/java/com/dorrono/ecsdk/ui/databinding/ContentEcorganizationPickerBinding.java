/*
 * Binds the organization picker content layout. Its ConstraintLayout root has no children looked
 * up by ID, so both the root and the container field are that single view.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorrono.ecsdk.ui.AppResources;

public final class ContentEcorganizationPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. It is exposed as a public field under the container's
   * name, while rootView is reached only through getRoot.
   */
  @NonNull
  public final ConstraintLayout organizationPickerContainer;

  private ContentEcorganizationPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout organizationPickerContainer) {
    this.rootView = rootView;
    this.organizationPickerContainer = organizationPickerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEcorganizationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentEcorganizationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, addView is called on parent, so parent must then be non-null.
    // Otherwise parent only shapes the root's layout params.
    View root = inflater.inflate(AppResources.layout.content_ecorganization_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentEcorganizationPickerBinding bind(@NonNull View rootView) {
    // This null check is the only validation, since no child views are searched. A null root fails
    // here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ConstraintLayout. The same reference
    // is then passed for both constructor arguments.
    ConstraintLayout organizationPickerContainer = (ConstraintLayout) rootView;
    return new ContentEcorganizationPickerBinding((ConstraintLayout) rootView,
        organizationPickerContainer);
  }
}

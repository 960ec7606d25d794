/*
 * Binds the view_option_select layout, whose root is a LinearLayout, and exposes its title, search
 * box and list as fields. inflate builds the tree, and bind resolves each child by id. bind
 * returns a complete binding, or throws on the first view that is missing.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewOptionSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView, so changes made through either field act
   * on one view.
   */
  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final EditText dialogSearchBox;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ListView list;

  private ViewOptionSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout01, @NonNull EditText dialogSearchBox,
      @NonNull TextView dialogTitle, @NonNull ListView list) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.dialogSearchBox = dialogSearchBox;
    this.dialogTitle = dialogTitle;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.view_option_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionSelectBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The root is cast rather than searched for, because findChildViewById only looks at
      // descendants. As a result this field can never be the cause of a missing-view error.
      LinearLayout LinearLayout01 = (LinearLayout) rootView;

      id = AppResources.ViewIds.dialog_search_box;
      EditText dialogSearchBox = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (dialogSearchBox == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialog_title;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The list is looked up last, so a layout missing both the title and the list reports only
      // the title.
      id = AppResources.ViewIds.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new ViewOptionSelectBinding((LinearLayout) rootView, LinearLayout01, dialogSearchBox,
          dialogTitle, list);
    }
    // Names the failed id. If the list is absent, for example, the message ends with :id/list
    // after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

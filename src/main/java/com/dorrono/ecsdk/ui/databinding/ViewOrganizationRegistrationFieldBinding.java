/*
 * Binds one label-and-value row of the view_organization_registration_field layout: a LinearLayout
 * root holding two EditText children. inflate creates the tree, and bind finds the label before
 * the value. bind throws with the name of the first one absent, so a returned binding always has
 * both.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewOrganizationRegistrationFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills it by casting the root, not by searching for it.
   */
  @NonNull
  public final LinearLayout addOrgInfoFieldContainer;

  /**
   * The label is typed as EditText, so bind's cast needs an EditText or subclass under this id,
   * just as it does for the value.
   */
  @NonNull
  public final EditText orgInfoFieldLabel;

  @NonNull
  public final EditText orgInfoFieldTv;

  private ViewOrganizationRegistrationFieldBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addOrgInfoFieldContainer, @NonNull EditText orgInfoFieldLabel,
      @NonNull EditText orgInfoFieldTv) {
    this.rootView = rootView;
    this.addOrgInfoFieldContainer = addOrgInfoFieldContainer;
    this.orgInfoFieldLabel = orgInfoFieldLabel;
    this.orgInfoFieldTv = orgInfoFieldTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrganizationRegistrationFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the row's root element are dropped when it is
    // inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrganizationRegistrationFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching happens separately below
    // and needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.view_organization_registration_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrganizationRegistrationFieldBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      LinearLayout addOrgInfoFieldContainer = (LinearLayout) rootView;

      id = AppResources.ViewIds.org_info_field_label;
      EditText orgInfoFieldLabel = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (orgInfoFieldLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.org_info_field_tv;
      EditText orgInfoFieldTv = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (orgInfoFieldTv == null) {
        break missingId;
      }

      return new ViewOrganizationRegistrationFieldBinding((LinearLayout) rootView,
          addOrgInfoFieldContainer, orgInfoFieldLabel, orgInfoFieldTv);
    }
    // If the value field is absent, the message ends with :id/org_info_field_tv after the package
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

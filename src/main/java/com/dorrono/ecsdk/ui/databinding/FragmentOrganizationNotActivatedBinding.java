/*
 * Binds the fragment_organization_not_activated layout, a LinearLayout root, to five child views:
 * a name TextView, a MaterialButton, a LinearLayout of options and two TextViews under refresh and
 * resend-activation ids. inflate feeds the inflated tree to bind. bind looks up the five ids in
 * field order and constructs the binding only if all are present, otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOrganizationNotActivatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares the field name and the add_org_item_name_tv id with FragmentOrganizationBinding, but
   * each binding finds it only in the tree passed to its own bind.
   */
  @NonNull
  public final TextView addOrgItemNameTv;

  @NonNull
  public final MaterialButton deletePrivateOrgBtn;

  @NonNull
  public final LinearLayout privateOrgOptions;

  /**
   * The refresh and resend-activation controls are plain TextViews, per the casts in bind; any
   * click handling for them is set up outside this class.
   */
  @NonNull
  public final TextView privateOrgRefreshBtn;

  @NonNull
  public final TextView privateOrgResendActivationBtn;

  private FragmentOrganizationNotActivatedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addOrgItemNameTv, @NonNull MaterialButton deletePrivateOrgBtn,
      @NonNull LinearLayout privateOrgOptions, @NonNull TextView privateOrgRefreshBtn,
      @NonNull TextView privateOrgResendActivationBtn) {
    this.rootView = rootView;
    this.addOrgItemNameTv = addOrgItemNameTv;
    this.deletePrivateOrgBtn = deletePrivateOrgBtn;
    this.privateOrgOptions = privateOrgOptions;
    this.privateOrgRefreshBtn = privateOrgRefreshBtn;
    this.privateOrgResendActivationBtn = privateOrgResendActivationBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrganizationNotActivatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrganizationNotActivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the root is added after inflation and before
    // bind runs, so a failing bind still leaves it added.
    View root = inflater.inflate(AppResources.layout.fragment_organization_not_activated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrganizationNotActivatedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With five lookups, the reported id is whichever of add_org_item_name_tv,
    // delete_private_org_btn, private_org_options, private_org_refresh_btn and
    // private_org_resend_activation_btn is the first one absent, in that order.
    missingId: {
      id = AppResources.ViewIds.add_org_item_name_tv;
      TextView addOrgItemNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addOrgItemNameTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.delete_private_org_btn;
      MaterialButton deletePrivateOrgBtn = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (deletePrivateOrgBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.private_org_options;
      LinearLayout privateOrgOptions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (privateOrgOptions == null) {
        break missingId;
      }

      id = AppResources.ViewIds.private_org_refresh_btn;
      TextView privateOrgRefreshBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privateOrgRefreshBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.private_org_resend_activation_btn;
      TextView privateOrgResendActivationBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privateOrgResendActivationBtn == null) {
        break missingId;
      }

      return new FragmentOrganizationNotActivatedBinding((LinearLayout) rootView, addOrgItemNameTv,
          deletePrivateOrgBtn, privateOrgOptions, privateOrgRefreshBtn,
          privateOrgResendActivationBtn);
    }
    // Reached only when a lookup breaks out; the resource name of id makes the exception message
    // name the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

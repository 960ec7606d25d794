/*
 * Binds the fragment_ecadd_organization layout, whose root is a LinearLayout, to final references
 * for its two TextViews. Both inflate overloads build the tree and hand it to bind, which is also
 * the entry point for an existing view tree. bind looks up each view by ID in turn and builds the
 * binding only when both are present; otherwise it throws, naming the first missing ID.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

public final class FragmentEcaddOrganizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addOrgBtn;

  @NonNull
  public final TextView notActivatedTitleTv;

  private FragmentEcaddOrganizationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addOrgBtn, @NonNull TextView notActivatedTitleTv) {
    this.rootView = rootView;
    this.addOrgBtn = addOrgBtn;
    this.notActivatedTitleTv = notActivatedTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEcaddOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEcaddOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true the root is added
    // to it explicitly, which needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.fragment_ecadd_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEcaddOrganizationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // Lookups run in field order, add_org_btn first, and the first null result exits the block
    // with id pointing at that view.
    missingId: {
      id = AppResources.ViewIds.add_org_btn;
      TextView addOrgBtn = ViewBindings.findChildViewById(rootView, id);
      if (addOrgBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.not_activated_title_tv;
      TextView notActivatedTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (notActivatedTitleTv == null) {
        break missingId;
      }

      // Both views were found by this point; the cast requires the layout's root to be a
      // LinearLayout.
      return new FragmentEcaddOrganizationBinding((LinearLayout) rootView, addOrgBtn,
          notActivatedTitleTv);
    }
    // Only reached through a break, so id names exactly the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

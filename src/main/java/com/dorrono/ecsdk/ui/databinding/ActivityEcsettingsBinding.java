/*
 * Binds the settings activity layout to typed view references. inflate builds the view tree from
 * the layout resource and hands it to bind. bind looks up each required child by ID and either
 * returns a binding that holds them all or throws an exception naming the first one it could not
 * find. Every field is final and set once in the private constructor, so a binding exists only
 * when every view was found. Callers pass getRoot to the activity as its content view and reach
 * the toolbar, bottom navigation and the three fragment containers through the public fields.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityEcsettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind takes it by casting the root, not by searching for
   * it, so no missing-ID check applies to it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout settingsAppInfoContainer;

  @NonNull
  public final FragmentContainerView settingsAppInfoFragment;

  @NonNull
  public final BottomNavigationView settingsBottomNavigation;

  @NonNull
  public final LinearLayout settingsMyInfoContainer;

  @NonNull
  public final FragmentContainerView settingsMyInfoFragment;

  @NonNull
  public final LinearLayout settingsOrgManagementContainer;

  @NonNull
  public final FragmentContainerView settingsOrgManagementFragment;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind and only after all eight child
   * lookups have succeeded.
   */
  private ActivityEcsettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout settingsAppInfoContainer,
      @NonNull FragmentContainerView settingsAppInfoFragment,
      @NonNull BottomNavigationView settingsBottomNavigation,
      @NonNull LinearLayout settingsMyInfoContainer,
      @NonNull FragmentContainerView settingsMyInfoFragment,
      @NonNull LinearLayout settingsOrgManagementContainer,
      @NonNull FragmentContainerView settingsOrgManagementFragment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.settingsAppInfoContainer = settingsAppInfoContainer;
    this.settingsAppInfoFragment = settingsAppInfoFragment;
    this.settingsBottomNavigation = settingsBottomNavigation;
    this.settingsMyInfoContainer = settingsMyInfoContainer;
    this.settingsMyInfoFragment = settingsMyInfoFragment;
    this.settingsOrgManagementContainer = settingsOrgManagementContainer;
    this.settingsOrgManagementFragment = settingsOrgManagementFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcsettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcsettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent only lets the inflater build layout params
    // for the root, and the next lines do the attaching when asked. parent must be non-null
    // whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(AppResources.layout.activity_ecsettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcsettingsBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break out of the labeled block
    // it identifies the missing view.
    int id;
    missingId: {
      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.settings_app_info_container;
      // Each null result breaks out of the block, which skips the later lookups, so only the first
      // missing view in this order is reported.
      LinearLayout settingsAppInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppInfoContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settings_app_info_fragment;
      FragmentContainerView settingsAppInfoFragment = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppInfoFragment == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settings_bottom_navigation;
      BottomNavigationView settingsBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (settingsBottomNavigation == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settings_my_info_container;
      LinearLayout settingsMyInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsMyInfoContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settings_my_info_fragment;
      FragmentContainerView settingsMyInfoFragment = ViewBindings.findChildViewById(rootView, id);
      if (settingsMyInfoFragment == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settings_org_management_container;
      LinearLayout settingsOrgManagementContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsOrgManagementContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settings_org_management_fragment;
      FragmentContainerView settingsOrgManagementFragment = ViewBindings.findChildViewById(rootView, id);
      if (settingsOrgManagementFragment == null) {
        break missingId;
      }

      id = AppResources.ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityEcsettingsBinding((ConstraintLayout) rootView, container,
          settingsAppInfoContainer, settingsAppInfoFragment, settingsBottomNavigation,
          settingsMyInfoContainer, settingsMyInfoFragment, settingsOrgManagementContainer,
          settingsOrgManagementFragment, toolbar);
    }
    // getResourceName turns the numeric ID into a name of the form package:type/entry. For
    // example, if settings_bottom_navigation is absent, the message ends with that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

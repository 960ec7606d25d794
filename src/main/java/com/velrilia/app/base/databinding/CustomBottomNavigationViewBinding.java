/*
 * Binding that holds only the root view. bind wraps whatever view it gets without looking up
 * children or checking it, so getRoot returns exactly that view.
 */
package com.velrilia.app.base.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** View binding of layout custom_bottom_navigation_view (the bar inside CustomBottomNavigationView). */
public final class CustomBottomNavigationViewBinding implements ViewBinding {
  private final View rootView;

  private CustomBottomNavigationViewBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static CustomBottomNavigationViewBinding bind(View rootView) {
    return new CustomBottomNavigationViewBinding(rootView);
  }
}

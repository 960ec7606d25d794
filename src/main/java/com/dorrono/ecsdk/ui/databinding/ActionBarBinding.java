/*
 * Wraps the action_bar layout, whose root view is itself a MaterialToolbar, so there are no child
 * views to look up. inflate builds the view and passes it to bind, which casts the root and stores
 * it as both rootView and toolbar.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;

public final class ActionBarBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  /**
   * This is the same object as rootView, because bind passes the one root view for both
   * constructor arguments.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private ActionBarBinding(@NonNull MaterialToolbar rootView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters and the
    // returned view is the inflated toolbar itself; addView does the attaching when asked.
    View root = inflater.inflate(AppResources.layout.action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    MaterialToolbar toolbar = (MaterialToolbar) rootView;

    return new ActionBarBinding((MaterialToolbar) rootView, toolbar);
  }
}

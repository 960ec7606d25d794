/*
 * Binds the eula layout: a RelativeLayout root with a scroll view, a disclaimer text, and a bar
 * holding a start button. inflate builds the tree and passes it to bind. bind finds five children
 * by ID in order and throws an exception naming the first missing one; otherwise it returns a
 * binding whose fields give direct access to those views.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

public final class ActivityEulaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView eulaDisclaimer;

  @NonNull
  public final ScrollView eulaScrollView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout startBtnBar;

  @NonNull
  public final Button startUsingButton;

  /**
   * The constructor is private, so every instance comes from bind with all five views present.
   */
  private ActivityEulaBinding(@NonNull RelativeLayout rootView, @NonNull TextView eulaDisclaimer,
      @NonNull ScrollView eulaScrollView, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout startBtnBar, @NonNull Button startUsingButton) {
    this.rootView = rootView;
    this.eulaDisclaimer = eulaDisclaimer;
    this.eulaScrollView = eulaScrollView;
    this.linearLayout1 = linearLayout1;
    this.startBtnBar = startBtnBar;
    this.startUsingButton = startUsingButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the root. When attachToParent is true,
    // addView does the attaching instead, which requires parent to be non-null.
    View root = inflater.inflate(AppResources.layout.activity_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEulaBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it identifies the view that was not
    // found.
    int id;
    missingId: {
      // Each of the five lookups that follow breaks out on null, so later views are not searched
      // once one is missing.
      id = AppResources.ViewIds.eulaDisclaimer;
      TextView eulaDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (eulaDisclaimer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.eulaScrollView;
      ScrollView eulaScrollView = ViewBindings.findChildViewById(rootView, id);
      if (eulaScrollView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.start_btn_bar;
      LinearLayout startBtnBar = ViewBindings.findChildViewById(rootView, id);
      if (startBtnBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.startUsingButton;
      Button startUsingButton = ViewBindings.findChildViewById(rootView, id);
      if (startUsingButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The root cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new ActivityEulaBinding((RelativeLayout) rootView, eulaDisclaimer, eulaScrollView,
          linearLayout1, startBtnBar, startUsingButton);
    }
    // For example, if start_btn_bar is missing, id holds its ID here, and the exception message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

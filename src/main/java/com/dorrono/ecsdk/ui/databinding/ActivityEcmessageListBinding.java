/*
 * Wraps the activity_ecmessage_list layout: a LinearLayout root with two FrameLayouts,
 * chat_bar_fragment and content_fragment. inflate builds and optionally attaches the tree, then
 * bind looks up both children and returns the binding. When a child is absent, bind throws a
 * NullPointerException naming the first one missing.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEcmessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout chatBarFragment;

  @NonNull
  public final FrameLayout contentFragment;

  private ActivityEcmessageListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout chatBarFragment, @NonNull FrameLayout contentFragment) {
    this.rootView = rootView;
    this.chatBarFragment = chatBarFragment;
    this.contentFragment = contentFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcmessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcmessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; addView attaches the root afterwards
    // when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_ecmessage_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcmessageListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // ViewIds.chat_bar_fragment is the same constant ActivityEcmessageDetailBinding searches for,
    // so both layouts expose their chat bar slot under one id.
    missingId: {
      id = AppResources.ViewIds.chat_bar_fragment;
      FrameLayout chatBarFragment = ViewBindings.findChildViewById(rootView, id);
      if (chatBarFragment == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content_fragment;
      FrameLayout contentFragment = ViewBindings.findChildViewById(rootView, id);
      if (contentFragment == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed.
      return new ActivityEcmessageListBinding((LinearLayout) rootView, chatBarFragment,
          contentFragment);
    }
    // A break from either lookup lands here, with id still holding the constant of the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

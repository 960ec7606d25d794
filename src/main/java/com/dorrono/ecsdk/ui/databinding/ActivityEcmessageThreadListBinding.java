/*
 * Binds the thread-list screen layout, whose root is a RelativeLayout holding two FrameLayout
 * slots found by id. inflate loads the layout without attaching it, optionally adds it to a
 * parent, and passes the root to bind. bind is the only way to build an instance, so both fields
 * always hold found views. A missing id makes bind throw with that id's resource name.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEcmessageThreadListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout chatBarFragment;

  @NonNull
  public final FrameLayout contentFragment;

  private ActivityEcmessageThreadListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout chatBarFragment, @NonNull FrameLayout contentFragment) {
    this.rootView = rootView;
    this.chatBarFragment = chatBarFragment;
    this.contentFragment = contentFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcmessageThreadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcmessageThreadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, so bind receives the layout root and
    // not the parent. When attachToParent is true the parent must not be null.
    View root = inflater.inflate(AppResources.layout.activity_ecmessage_thread_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcmessageThreadListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name it if it is missing.
    int id;
    // chat_bar_fragment is checked before content_fragment, so if both are absent the error names
    // chat_bar_fragment.
    missingId: {
      id = AppResources.ViewIds.chat_bar_fragment;
      FrameLayout chatBarFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatBarFragment == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content_fragment;
      FrameLayout contentFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFragment == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after both lookups pass, and the cast fails if the
      // layout's top element is another class.
      return new ActivityEcmessageThreadListBinding((RelativeLayout) rootView, chatBarFragment,
          contentFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

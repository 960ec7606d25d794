/*
 * Wraps the activity_ecmessage_detail layout, whose LinearLayout root holds two FrameLayouts with
 * the ids chat_bar_fragment and ecitem_detail_container. bind looks those two up in order and
 * throws a NullPointerException naming the first absent one. The third field, parentContainer,
 * needs no lookup because it is the root itself.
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

public final class ActivityEcmessageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout chatBarFragment;

  @NonNull
  public final FrameLayout ecitemDetailContainer;

  /**
   * This is the same object as the view returned by getRoot; bind sets both from rootView.
   */
  @NonNull
  public final LinearLayout parentContainer;

  private ActivityEcmessageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout chatBarFragment, @NonNull FrameLayout ecitemDetailContainer,
      @NonNull LinearLayout parentContainer) {
    this.rootView = rootView;
    this.chatBarFragment = chatBarFragment;
    this.ecitemDetailContainer = ecitemDetailContainer;
    this.parentContainer = parentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcmessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcmessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and it is attached through addView only when attachToParent
    // is true.
    View root = inflater.inflate(AppResources.layout.activity_ecmessage_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcmessageDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Only the two FrameLayout lookups can take the break. If chat_bar_fragment is missing, id
    // still equals ViewIds.chat_bar_fragment and ecitem_detail_container is never searched.
    missingId: {
      id = AppResources.ViewIds.chat_bar_fragment;
      FrameLayout chatBarFragment = ViewBindings.findChildViewById(rootView, id);
      if (chatBarFragment == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ecitem_detail_container;
      FrameLayout ecitemDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (ecitemDetailContainer == null) {
        break missingId;
      }

      // No search is done here, because the root fills this role. The only failure left is
      // ClassCastException when the root is not a LinearLayout.
      LinearLayout parentContainer = (LinearLayout) rootView;

      return new ActivityEcmessageDetailBinding((LinearLayout) rootView, chatBarFragment,
          ecitemDetailContainer, parentContainer);
    }
    // This is reached only after a break, with id naming the FrameLayout that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

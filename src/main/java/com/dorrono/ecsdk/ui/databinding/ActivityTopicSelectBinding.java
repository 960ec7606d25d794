/*
 * Binds the topic selection layout, whose LinearLayoutCompat root holds a header text view and a
 * fragment container. inflate builds the tree and hands it to bind, which resolves both children
 * by ID and throws an exception naming the first missing one.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

public final class ActivityTopicSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FragmentContainerView topicsFragment;

  @NonNull
  public final TextView topicsHeaderTv;

  private ActivityTopicSelectBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FragmentContainerView topicsFragment, @NonNull TextView topicsHeaderTv) {
    this.rootView = rootView;
    this.topicsFragment = topicsFragment;
    this.topicsHeaderTv = topicsHeaderTv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params by a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The separate addView call needs parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_topic_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicSelectBinding bind(@NonNull View rootView) {
    // id records which lookup is under way, so the exception after the block can name the view
    // that failed.
    int id;
    missingId: {
      // The fragment container is looked up before the header. If both are missing, only
      // topics_fragment is reported.
      id = AppResources.ViewIds.topics_fragment;
      FragmentContainerView topicsFragment = ViewBindings.findChildViewById(rootView, id);
      if (topicsFragment == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topics_header_tv;
      TextView topicsHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (topicsHeaderTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayoutCompat.
      return new ActivityTopicSelectBinding((LinearLayoutCompat) rootView, topicsFragment,
          topicsHeaderTv);
    }
    // Builds the message from the resource name of the failed ID, for example one ending in
    // id/topics_header_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

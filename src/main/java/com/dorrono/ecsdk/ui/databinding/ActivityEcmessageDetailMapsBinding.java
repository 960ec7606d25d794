/*
 * Wraps the activity_ecmessage_detail_maps layout: a RelativeLayout root with an accuracy TextView
 * and a Material TabLayout. inflate creates the views and calls bind. bind looks up the TextView,
 * then the TabLayout, and returns a binding only if both exist; otherwise it throws a
 * NullPointerException naming the missing one.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrono.ecsdk.ui.AppResources;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEcmessageDetailMapsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mapAccuracyTv;

  @NonNull
  public final TabLayout mapTabLayout;

  private ActivityEcmessageDetailMapsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mapAccuracyTv, @NonNull TabLayout mapTabLayout) {
    this.rootView = rootView;
    this.mapAccuracyTv = mapAccuracyTv;
    this.mapTabLayout = mapTabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcmessageDetailMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcmessageDetailMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // then casts to RelativeLayout.
    View root = inflater.inflate(AppResources.layout.activity_ecmessage_detail_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcmessageDetailMapsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // The order matters only for the error. With both views absent, the break happens at
    // map_accuracy_tv, so that is the id reported and the TabLayout is not searched.
    missingId: {
      id = AppResources.ViewIds.map_accuracy_tv;
      TextView mapAccuracyTv = ViewBindings.findChildViewById(rootView, id);
      if (mapAccuracyTv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.map_tab_layout;
      // The lookup is typed as TabLayout, so a view of another class under this id fails with
      // ClassCastException rather than reaching the null check.
      TabLayout mapTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapTabLayout == null) {
        break missingId;
      }

      return new ActivityEcmessageDetailMapsBinding((RelativeLayout) rootView, mapAccuracyTv,
          mapTabLayout);
    }
    // The readable resource name of the last id assigned ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

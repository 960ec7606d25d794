/*
 * Binds the thread list layout, whose LinearLayout root holds a tab layout with three tab items, a
 * swipe-to-refresh container and a recycler view. inflate builds the tree from the layout resource
 * and hands it to bind. bind resolves six children by ID in a fixed order and either returns a
 * binding holding all of them or throws an exception naming the first one it could not find.
 * Instances are immutable once built.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class ActivityEcthreadListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabItem allTab;

  @NonNull
  public final TabItem myReportsTab;

  @NonNull
  public final TabItem otherTab;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TabLayout threadListTabview;

  /**
   * The constructor is private, so a binding is created only by bind after every lookup has
   * returned a view.
   */
  private ActivityEcthreadListBinding(@NonNull LinearLayout rootView, @NonNull TabItem allTab,
      @NonNull TabItem myReportsTab, @NonNull TabItem otherTab,
      @NonNull RecyclerView recyclerview, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TabLayout threadListTabview) {
    this.rootView = rootView;
    this.allTab = allTab;
    this.myReportsTab = myReportsTab;
    this.otherTab = otherTab;
    this.recyclerview = recyclerview;
    this.swipeContainer = swipeContainer;
    this.threadListTabview = threadListTabview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcthreadListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcthreadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only for layout params. Attaching happens separately below and
    // needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_ecthread_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcthreadListBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the code after the labeled block can name whichever view was
    // missing.
    int id;
    missingId: {
      // Lookups run in this order: the three tabs, then the recycler view, the swipe container and
      // the tab layout. The first null result stops the sequence.
      id = AppResources.ViewIds.all_tab;
      TabItem allTab = ViewBindings.findChildViewById(rootView, id);
      if (allTab == null) {
        break missingId;
      }

      id = AppResources.ViewIds.my_reports_tab;
      TabItem myReportsTab = ViewBindings.findChildViewById(rootView, id);
      if (myReportsTab == null) {
        break missingId;
      }

      id = AppResources.ViewIds.other_tab;
      TabItem otherTab = ViewBindings.findChildViewById(rootView, id);
      if (otherTab == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.thread_list_tabview;
      TabLayout threadListTabview = ViewBindings.findChildViewById(rootView, id);
      if (threadListTabview == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a wrong root type shows up as
      // ClassCastException at this point rather than earlier.
      return new ActivityEcthreadListBinding((LinearLayout) rootView, allTab, myReportsTab,
          otherTab, recyclerview, swipeContainer, threadListTabview);
    }
    // For example, if the other_tab lookup returns null, id still holds that ID, and the message
    // ends with the name package:id/other_tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

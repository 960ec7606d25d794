/*
 * Binds a CoordinatorLayout-rooted view tree to typed fields for its content layout, app bar,
 * error view, placeholder, two lists, refresh layout and toolbar. The static bind method finds
 * each child by id in a fixed order. It either builds the binding from all eight or throws, naming
 * the first id it could not find, and the constructor only stores what bind passes in.
 */
package app.ui.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import app.evmetra.TorreNexViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppBarBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView secondaryListView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TintableToolbar toolbar;

  public AppBarBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull AppBarLayout appBarLayout, @NonNull ErrorView errorView,
      @NonNull View placeholderView, @NonNull RecyclerView listView,
      @NonNull RecyclerView secondaryListView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TintableToolbar toolbar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.appBarLayout = appBarLayout;
    this.errorView = errorView;
    this.placeholderView = placeholderView;
    this.listView = listView;
    this.secondaryListView = secondaryListView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order and stop at the first failure, so when several views are absent
   * only the earliest in this sequence is reported. A child found under an id but of another class
   * fails its implicit cast with ClassCastException, not this method's NullPointerException.
   */
  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the throw below can read the id of the lookup that
    // failed.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and landing on the throw.
    missingId: {
      id = TorreNexViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = TorreNexViewIds.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = TorreNexViewIds.errorView;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = TorreNexViewIds.placeholderView;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = TorreNexViewIds.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = TorreNexViewIds.secondaryListView;
      RecyclerView secondaryListView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryListView == null) {
        break missingId;
      }

      id = TorreNexViewIds.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = TorreNexViewIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so a root of another class throws
      // ClassCastException here even after all children were found.
      return new AppBarBinding((CoordinatorLayout) rootView, contentLayout, appBarLayout,
          errorView, placeholderView, listView, secondaryListView, refreshLayout, toolbar);
    }
    // getResourceName turns the failed id back into its resource name for the message; a missing
    // toolbar, for example, reports the name registered for TorreNexViewIds.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

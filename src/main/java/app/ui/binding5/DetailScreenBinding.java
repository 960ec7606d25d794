package app.ui.binding5;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.velrilia.app.base.ui.widget.DetailedProgressBar;

import res.ResourceIds;

/**
 * Binds a detail screen with a collapsing header, status area, empty state, tabs and pager. All
 * sixteen fields are non-null once bind returns.
 */
public final class DetailScreenBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final DetailedProgressBar detailedProgressBar;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ConstraintLayout emptyContainer;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ProgressBar footerProgressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  public DetailScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout headerContainer, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull DetailedProgressBar detailedProgressBar, @NonNull Button actionButton,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView statusText,
      @NonNull ProgressBar loadingBar, @NonNull TextView emptyText,
      @NonNull ConstraintLayout emptyContainer, @NonNull ImageView emptyIcon,
      @NonNull ProgressBar footerProgressBar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.collapsingToolbar = collapsingToolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailedProgressBar = detailedProgressBar;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.statusText = statusText;
    this.loadingBar = loadingBar;
    this.emptyText = emptyText;
    this.emptyContainer = emptyContainer;
    this.emptyIcon = emptyIcon;
    this.footerProgressBar = footerProgressBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Sixteen lookups run in declaration order. The first null aborts, so only that one missing view
   * is reported.
   */
  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID of the view not found.
    int id;
    missingId: {
      id = ResourceIds.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = ResourceIds.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // titleText is read from the nameText ID.
      id = ResourceIds.nameText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // subtitleText is read from the descriptionText ID.
      id = ResourceIds.descriptionText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.detailedProgressBar;
      DetailedProgressBar detailedProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (detailedProgressBar == null) {
        break missingId;
      }

      // actionButton is read from the detailButton ID.
      id = ResourceIds.detailButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ResourceIds.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Unlike the other layouts that use this ID, here summary is bound directly as a
      // ConstraintLayout to emptyContainer. It is not wrapped in PaymentState, and the view under
      // it must be a ConstraintLayout.
      id = ResourceIds.summary;
      ConstraintLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = ResourceIds.emptyIcon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = ResourceIds.footerProgressBar;
      ProgressBar footerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (footerProgressBar == null) {
        break missingId;
      }

      id = ResourceIds.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root itself must be a CoordinatorLayout or this cast throws ClassCastException.
      return new DetailScreenBinding((CoordinatorLayout) rootView, headerContainer,
          collapsingToolbar, titleText, subtitleText, detailedProgressBar, actionButton,
          contentLayout, statusText, loadingBar, emptyText, emptyContainer, emptyIcon,
          footerProgressBar, tabLayout, viewPager);
    }
    // Names the missing view by resource name. An ID unknown to the resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

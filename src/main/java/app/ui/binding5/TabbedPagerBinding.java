package app.ui.binding5;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import ui.binding.PaymentState;
import res.ResourceIds;

/**
 * Binds a collapsing toolbar screen with tabs, a pager and a summary include. The root is a
 * CoordinatorLayout.
 */
public final class TabbedPagerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final PaymentState summaryInclude;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TintableToolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  public TabbedPagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull PaymentState summaryInclude,
      @NonNull TabLayout tabLayout, @NonNull TintableToolbar toolbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.summaryInclude = summaryInclude;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Children are checked in field order. The first missing one ends the method with an error
   * naming its ID.
   */
  @NonNull
  public static TabbedPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ResourceIds.summary;
      // Taken as a plain View because it is wrapped by PaymentState.bind on the next step.
      View summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }
      // Can throw for views missing inside the include, even though the include itself was found.
      PaymentState summaryInclude = PaymentState.bind(summary);

      id = ResourceIds.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; other layouts throw ClassCastException.
      return new TabbedPagerBinding((CoordinatorLayout) rootView, collapsingToolbar, summaryInclude,
          tabLayout, toolbar, viewPager);
    }
    // id still points at the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

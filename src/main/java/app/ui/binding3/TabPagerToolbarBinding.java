/*
 * Binds a LinearLayout root holding a tab layout, a toolbar and a view pager, all required. bind
 * checks them in that order and throws at the first missing one, naming its id. The root is also
 * exposed as contentLayout.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.lifecycle.ScreenIds;

import com.google.android.material.tabs.TabLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

public final class TabPagerToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TintableToolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  public TabPagerToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TabLayout tabLayout,
      @NonNull TintableToolbar toolbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before the lookups, so contentLayout and rootView are the same object,
      // and a wrong root type fails with ClassCastException before any id is checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ScreenIds.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ScreenIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The pager is looked up last, so its id is reported only when the tab layout and the
      // toolbar are both present.
      id = ScreenIds.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new TabPagerToolbarBinding((LinearLayout) rootView, contentLayout, tabLayout,
          toolbar, viewPager);
    }
    // Only code that breaks out of the labeled block reaches this line. The successful path
    // returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

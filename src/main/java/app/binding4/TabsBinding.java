/*
 * Binds a tabbed screen: an app bar, a tab layout, a toolbar and a view pager under a LinearLayout
 * root. bind finds each child by id and throws a NullPointerException naming the first missing id.
 * It also uses the root itself as contentRoot, then passes everything to the constructor, which
 * only stores it.
 */
package app.binding4;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.Ids;

/**
 * View binding for the tabs layout.
 */
public final class TabsBinding implements ViewBinding {
  /** Root view. */
  public final LinearLayout root;
  /** App bar layout. */
  public final AppBarLayout appBar;
  /** Content root view. */
  public final LinearLayout contentRoot;
  /** Tab layout. */
  public final TabLayout tabLayout;
  /** Toolbar view. */
  public final TintableToolbar toolbar;
  /** View pager. */
  public final ViewPager viewpager;

  public TabsBinding(LinearLayout root, AppBarLayout appBar, LinearLayout contentRoot,
      TabLayout tabLayout, TintableToolbar toolbar, ViewPager pager) {
    this.root = root;
    this.appBar = appBar;
    this.contentRoot = contentRoot;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    // The pager parameter fills the viewpager field.
    this.viewpager = pager;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static TabsBinding bind(View view) {
    int id = Ids.appBar;
    AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, id);
    if (appBar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // contentRoot is the root cast to LinearLayout, so it is the same object as root and needs no
    // lookup. A root of another type throws ClassCastException here, after the app bar has been
    // found but before the tab layout is searched.
    LinearLayout contentRoot = (LinearLayout) view;
    id = Ids.tabLayout;
    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
    if (tabLayout == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.toolbar;
    TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
    if (toolbar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.pager;
    // The pager is the last required child; its absence is reported only after the app bar, tabs
    // and toolbar were all found.
    ViewPager pager = (ViewPager) ViewBindings.findChildViewById(view, id);
    if (pager == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The second cast of the same view repeats the one above and so cannot fail at this point.
    return new TabsBinding((LinearLayout) view, appBar, contentRoot, tabLayout, toolbar, pager);
  }
}

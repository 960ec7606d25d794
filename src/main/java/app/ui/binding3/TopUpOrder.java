/*
 * Binds the ticket pager screen: an optional app bar and guideline, plus the required pager, tab
 * row, close button and error text. bind first finds the optional views without checking them. It
 * then looks up the required views one by one, stopping at the first missing one and throwing an
 * exception that names its id.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import dk.velrilia.projects.dart.R;

/**
 * Binding of layout ticket_pager, the ticket pager screen (app/tickets/select/TicketPagerController.kt,
 * which names it TopUpOrder). appBarLayout and guideline are optional: a layout variant has one or
 * the other, and the controller places its insets by whichever is there.
 */
public final class TopUpOrder implements ViewBinding {
  @NonNull private final View rootView;
  @Nullable public final AppBarLayout appBarLayout;
  @Nullable public final Guideline guideline;
  @NonNull public final ViewPager2 ticketViewPager;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final ImageButton closeButton;
  @NonNull public final TextView errorTextHolder;

  private TopUpOrder(@NonNull View rootView, @Nullable AppBarLayout appBarLayout, @Nullable Guideline guideline,
      @NonNull ViewPager2 ticketViewPager, @NonNull TabLayout tabLayout, @NonNull ImageButton closeButton,
      @NonNull TextView errorTextHolder) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.guideline = guideline;
    this.ticketViewPager = ticketViewPager;
    this.tabLayout = tabLayout;
    this.closeButton = closeButton;
    this.errorTextHolder = errorTextHolder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TopUpOrder bind(@NonNull View rootView) {
    // Before each required lookup, id is set to the id being searched, so the code after the block
    // can name the view that was not found.
    int id;
    // A labelled block: break missingId skips the return and falls through to the throw below.
    // Lookups run in order, so only the first missing required view is reported. For example, with
    // both tabLayout and closeButton absent, id stops at R.id.tabLayout.
    missingId: {
      // appBarLayout and guideline may be null and are stored as found. id is not set for them,
      // because their absence is not reported.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      id = R.id.ticketViewPager;
      ViewPager2 ticketViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ticketViewPager == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.errorTextHolder;
      TextView errorTextHolder = ViewBindings.findChildViewById(rootView, id);
      if (errorTextHolder == null) {
        break missingId;
      }
      return new TopUpOrder(rootView, appBarLayout, guideline, ticketViewPager, tabLayout, closeButton, errorTextHolder);
    }
    // getResourceName turns the id into its full resource name in the form package:id/entry. When
    // errorTextHolder is the first missing view, for instance, the message ends with
    // :id/errorTextHolder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a bottom-sheet booking layout rooted in a CoordinatorLayout, exposing twenty-eight child
 * views. These include layout containers, a barrier, floating action buttons, icons, dividers, a
 * progress bar, a RecyclerView, a MapView and many text views. bind looks them up by id in a fixed
 * sequence and calls the constructor, with the root cast to CoordinatorLayout, only after every
 * lookup succeeds; getRoot returns that root. Each lookup searches beneath the root, so views
 * nested inside the sheet's inner layouts are reached by the same flat list of calls. The first id
 * that cannot be found stops the sequence and surfaces as a NullPointerException carrying that
 * id's resource name.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;
import com.velrilia.mobility.app.ondemand.widget.booking.BookingOverviewWidget;

import maps.MapIds;
import ondemand.IdRes;

public final class BottomSheetBookingBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * A ConstraintLayout Barrier is a helper that positions other views, yet it is still found by id
   * like any other child and must exist in the layout for bind to succeed.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final BookingOverviewWidget overviewWidget;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FloatingActionButton primaryFab;

  @NonNull
  public final FloatingActionButton secondaryFab;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final TextView subtitleText;

  /**
   * The handle bar is a custom widget type, so the view under IdRes.handle_bar must be of that
   * class or the assignment in bind fails.
   */
  @NonNull
  public final BottomSheetHandleBar handleBar;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final TextView etaText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerEnd;

  /**
   * emptyLayout and emptyText are bound whether or not the list has content; nothing here toggles
   * their visibility.
   */
  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView footnoteText;

  /**
   * Takes twenty-nine parameters, many sharing a type: nine TextViews, four Views and three
   * ConstraintLayouts. The argument list in bind must follow this order exactly, since a
   * mismatched pair of same-typed views would still compile. Each reference is kept unchanged in a
   * final field.
   */
  public BottomSheetBookingBinding(@NonNull CoordinatorLayout rootView, @NonNull Barrier barrier,
      @NonNull BookingOverviewWidget overviewWidget, @NonNull LinearLayout headerLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull FloatingActionButton primaryFab,
      @NonNull FloatingActionButton secondaryFab, @NonNull TextView titleText,
      @NonNull ConstraintLayout detailsLayout, @NonNull TextView subtitleText,
      @NonNull BottomSheetHandleBar handleBar, @NonNull ImageView startIcon,
      @NonNull ImageView endIcon, @NonNull TextView etaText, @NonNull TextView distanceText,
      @NonNull MapView mapView, @NonNull LinearLayout footerLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull View divider,
      @NonNull View dividerTop, @NonNull View dividerBottom, @NonNull View dividerEnd,
      @NonNull ConstraintLayout emptyLayout, @NonNull TextView emptyText,
      @NonNull TextView noteText, @NonNull TextView priceText, @NonNull TextView totalText,
      @NonNull TextView footnoteText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.overviewWidget = overviewWidget;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.primaryFab = primaryFab;
    this.secondaryFab = secondaryFab;
    this.titleText = titleText;
    this.detailsLayout = detailsLayout;
    this.subtitleText = subtitleText;
    this.handleBar = handleBar;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.etaText = etaText;
    this.distanceText = distanceText;
    this.mapView = mapView;
    this.footerLayout = footerLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.divider = divider;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.dividerEnd = dividerEnd;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.noteText = noteText;
    this.priceText = priceText;
    this.totalText = totalText;
    this.footnoteText = footnoteText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBookingBinding bind(@NonNull View rootView) {
    // id keeps the view id being looked up, so a missing view can be reported by name.
    int id;
    // Twenty-eight lookups run in this order, and the first null breaks out with id still set to
    // it. For example, if the barrier is present but IdRes.booking_overview is not, the exception
    // names booking_overview and the remaining twenty-six ids are never searched. A later missing
    // view therefore shows up only after the earlier ones are present.
    missingId: {
      id = IdRes.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = IdRes.booking_overview;
      BookingOverviewWidget overviewWidget = ViewBindings.findChildViewById(rootView, id);
      if (overviewWidget == null) {
        break missingId;
      }

      id = IdRes.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // contentLayout is found under IdRes.sheet_content_layout. titleText and subtitleText below
      // also use sheet_ prefixed ids, not the title_text and subtitle_text ids the other bindings
      // in this package look up.
      id = IdRes.sheet_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdRes.primary_fab;
      FloatingActionButton primaryFab = ViewBindings.findChildViewById(rootView, id);
      if (primaryFab == null) {
        break missingId;
      }

      id = IdRes.secondary_fab;
      FloatingActionButton secondaryFab = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFab == null) {
        break missingId;
      }

      id = IdRes.sheet_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.details_layout;
      ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = IdRes.sheet_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdRes.handle_bar;
      BottomSheetHandleBar handleBar = ViewBindings.findChildViewById(rootView, id);
      if (handleBar == null) {
        break missingId;
      }

      id = IdRes.start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = IdRes.end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = IdRes.eta_text;
      TextView etaText = ViewBindings.findChildViewById(rootView, id);
      if (etaText == null) {
        break missingId;
      }

      id = IdRes.distance_text;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      // Only the map id comes from MapIds; every other lookup in this method uses IdRes.
      id = MapIds.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = IdRes.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = IdRes.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = IdRes.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The four dividers are typed as plain Views, so any view class under these ids is accepted.
      // The typed lookups are different: a matching id on a view of another class fails at run
      // time with ClassCastException rather than returning null.
      id = IdRes.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = IdRes.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = IdRes.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = IdRes.divider_end;
      View dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = IdRes.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = IdRes.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = IdRes.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // priceText is backed by IdRes.fare_text, so the field name and the layout id differ.
      id = IdRes.fare_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = IdRes.total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = IdRes.footnote_text;
      TextView footnoteText = ViewBindings.findChildViewById(rootView, id);
      if (footnoteText == null) {
        break missingId;
      }

      // Reached only after all twenty-eight lookups returned non-null views; the CoordinatorLayout
      // cast throws ClassCastException for any other root type.
      return new BottomSheetBookingBinding((CoordinatorLayout) rootView, barrier, overviewWidget,
          headerLayout, contentLayout, primaryFab, secondaryFab, titleText, detailsLayout,
          subtitleText, handleBar, startIcon, endIcon, etaText, distanceText, mapView, footerLayout,
          progressBar, recyclerView, divider, dividerTop, dividerBottom, dividerEnd, emptyLayout,
          emptyText, noteText, priceText, totalText, footnoteText);
    }
    // getResourceName resolves the id left by the break into its package:type/entry name for the
    // message. The thrown type is NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

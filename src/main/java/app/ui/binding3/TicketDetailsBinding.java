/*
 * Binds a LinearLayout root for a ticket details screen to a holder with twenty-four required
 * children: section layouts, many text fields, a divider, an error view, two lists and a toolbar.
 * bind checks each id in a fixed order, and the first lookup that returns null leaves the labeled
 * block, so the exception names only that first missing view. The holder is built only when every
 * lookup succeeds, and getRoot returns the root cast to LinearLayout.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

public final class TicketDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout passengerLayout;

  @NonNull
  public final ConstraintLayout paymentLayout;

  @NonNull
  public final ConstraintLayout routeLayout1;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final RecyclerView outboundList;

  @NonNull
  public final RecyclerView returnList;

  @NonNull
  public final TintableToolbar toolbar;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView routeText;

  @NonNull
  public final TextView seatText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView dateText;

  /**
   * Parameters come in lookup order, not field order. Eleven are TextViews, five are
   * ConstraintLayouts and two are RecyclerViews, so two arguments of the same type can be swapped
   * without a compile error. bind's call must keep these exact positions.
   */
  public TicketDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull ErrorView errorView,
      @NonNull ConstraintLayout detailsLayout, @NonNull TextView titleText,
      @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView priceText,
      @NonNull TextView seatText, @NonNull TextView routeText, @NonNull TextView statusText,
      @NonNull TextView codeText, @NonNull TextView countText, @NonNull TextView noteText,
      @NonNull TextView amountText, @NonNull TextView totalText, @NonNull View dividerView,
      @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout passengerLayout,
      @NonNull ConstraintLayout routeLayout1, @NonNull ConstraintLayout paymentLayout,
      @NonNull RecyclerView outboundList, @NonNull RecyclerView returnList,
      @NonNull TintableToolbar toolbar, @NonNull ConstraintLayout footerLayout) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.codeText = codeText;
    this.countText = countText;
    this.errorView = errorView;
    this.detailsLayout = detailsLayout;
    this.dividerView = dividerView;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.infoLayout = infoLayout;
    this.passengerLayout = passengerLayout;
    this.paymentLayout = paymentLayout;
    this.routeLayout1 = routeLayout1;
    this.noteText = noteText;
    this.outboundList = outboundList;
    this.returnList = returnList;
    this.toolbar = toolbar;
    this.priceText = priceText;
    this.routeText = routeText;
    this.seatText = seatText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.totalText = totalText;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it holds the id that failed. Views
    // checked later are never tried, so with two missing views only the earlier one appears in the
    // message.
    missingId: {
      id = ScreenIds.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ScreenIds.errorView;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = ScreenIds.detailsLayout;
      ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      // The title field comes from the detailsTitleText id, not from a plain title id.
      id = ScreenIds.detailsTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ScreenIds.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ScreenIds.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ScreenIds.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ScreenIds.seatText;
      TextView seatText = ViewBindings.findChildViewById(rootView, id);
      if (seatText == null) {
        break missingId;
      }

      id = ScreenIds.routeText;
      TextView routeText = ViewBindings.findChildViewById(rootView, id);
      if (routeText == null) {
        break missingId;
      }

      id = ScreenIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ScreenIds.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = ScreenIds.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ScreenIds.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ScreenIds.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = ScreenIds.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // The divider is typed as plain View, so any view class under this id is accepted with no
      // cast failure.
      id = ScreenIds.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ScreenIds.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ScreenIds.passengerLayout;
      ConstraintLayout passengerLayout = ViewBindings.findChildViewById(rootView, id);
      if (passengerLayout == null) {
        break missingId;
      }

      // The field routeLayout1 is filled from the routeLayout id. The field and constructor
      // parameter keep that name.
      id = ScreenIds.routeLayout;
      ConstraintLayout routeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (routeLayout1 == null) {
        break missingId;
      }

      id = ScreenIds.paymentLayout;
      ConstraintLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      // The two lists share a type, so they are told apart only by the ids outboundList and
      // returnList, and then by their positions in the constructor call.
      id = ScreenIds.outboundList;
      RecyclerView outboundList = ViewBindings.findChildViewById(rootView, id);
      if (outboundList == null) {
        break missingId;
      }

      id = ScreenIds.returnList;
      RecyclerView returnList = ViewBindings.findChildViewById(rootView, id);
      if (returnList == null) {
        break missingId;
      }

      id = ScreenIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ScreenIds.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, so a root of the wrong type fails
      // with ClassCastException only after every child has been found.
      return new TicketDetailsBinding((LinearLayout) rootView, headerLayout, errorView,
          detailsLayout, titleText, dateText, timeText, priceText, seatText, routeText, statusText,
          codeText, countText, noteText, amountText, totalText, dividerView, infoLayout,
          passengerLayout, routeLayout1, paymentLayout, outboundList, returnList, toolbar,
          footerLayout);
    }
    // This path is shared by all twenty-four checks. getResourceName turns the saved int id into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

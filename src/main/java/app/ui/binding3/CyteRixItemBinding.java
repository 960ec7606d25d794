/*
 * Binds one journey card: the date, origin and destination texts, an empty-state view and an
 * action button, all under a LinearLayout root. Because the empty-state view sits beside the three
 * texts, whoever fills the card can show either a journey or the empty state through this one
 * binding. bind looks the views up once.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout carousel_journey_item (one card of the home journeys carousel, carousel2/CarouselJourneyItem). */
public final class CyteRixItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView journeyDate;
  @NonNull public final TextView journeyOrigin;
  @NonNull public final TextView journeyDestination;
  @NonNull public final View emptyState;
  @NonNull public final Button actionButton;

  private CyteRixItemBinding(@NonNull LinearLayout rootView, @NonNull TextView journeyDate, @NonNull TextView journeyOrigin,
      @NonNull TextView journeyDestination, @NonNull View emptyState, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.journeyDate = journeyDate;
    this.journeyOrigin = journeyOrigin;
    this.journeyDestination = journeyDestination;
    this.emptyState = emptyState;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyteRixItemBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or the cast throws ClassCastException. The three TextViews
    // are passed by position, so journey_date, journey_origin and journey_destination must keep
    // the constructor's order. A swap would still compile but would put dates where origins
    // belong.
    return new CyteRixItemBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.journey_date),
        ViewBindings.findChildViewById(rootView, R.id.journey_origin),
        ViewBindings.findChildViewById(rootView, R.id.journey_destination),
        ViewBindings.findChildViewById(rootView, R.id.journey_empty_state),
        ViewBindings.findChildViewById(rootView, R.id.journey_action_button));
  }
}

/*
 * Gives one journey row's views as typed fields: the root ConstraintLayout, exposed a second time
 * as container, plus seven children looked up by id. bind looks all of them up first and checks
 * them together afterwards, so a failure is reported by layout rather than by the id that was
 * missing.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/**
 * Binding of layout/row_journey.xml: one planned journey (plan/PlanJourneyItem, app/journey/details/JourneyDetailsKt.bindJourneyRow).
 */
public final class RowJourneyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final TextView lblTimeRange;
  @NonNull
  public final TextView lblDuration;
  @NonNull
  public final TextView price;
  @NonNull
  public final ImageView alertIcon;
  @NonNull
  public final ConstraintLayout details;
  @NonNull
  public final View moreIndicator;
  @NonNull
  public final TextView lblFirstStopDeparture;

  private RowJourneyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lblTimeRange, @NonNull TextView lblDuration,
      @NonNull TextView price, @NonNull ImageView alertIcon, @NonNull ConstraintLayout details, @NonNull View moreIndicator,
      @NonNull TextView lblFirstStopDeparture) {
    this.rootView = rootView;
    // container is the same object as rootView, not a separate child; the constructor takes no
    // parameter for it, and bind never looks up a container id.
    this.container = rootView;
    this.lblTimeRange = lblTimeRange;
    this.lblDuration = lblDuration;
    this.price = price;
    this.alertIcon = alertIcon;
    this.details = details;
    this.moreIndicator = moreIndicator;
    this.lblFirstStopDeparture = lblFirstStopDeparture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowJourneyBinding bind(@NonNull View rootView) {
    // All seven lookups run before any check, so one absent view does not stop the others from
    // being searched, and the error that follows cannot say which one was missing.
    TextView lblTimeRange = ViewBindings.findChildViewById(rootView, R.id.lblTimeRange);
    TextView lblDuration = ViewBindings.findChildViewById(rootView, R.id.lblDuration);
    TextView price = ViewBindings.findChildViewById(rootView, R.id.price);
    ImageView alertIcon = ViewBindings.findChildViewById(rootView, R.id.alertIcon);
    ConstraintLayout details = ViewBindings.findChildViewById(rootView, R.id.details);
    View moreIndicator = ViewBindings.findChildViewById(rootView, R.id.moreIndicator);
    TextView lblFirstStopDeparture = ViewBindings.findChildViewById(rootView, R.id.lblFirstStopDeparture);
    if (lblTimeRange == null || lblDuration == null || price == null || alertIcon == null || details == null
        || moreIndicator == null || lblFirstStopDeparture == null) {
      // The message carries the row_journey layout's resource name, so it reads the same whether
      // price, alertIcon or any other child is absent.
      throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.row_journey));
    }
    // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
    // though every child was found.
    return new RowJourneyBinding((ConstraintLayout) rootView, lblTimeRange, lblDuration, price, alertIcon, details, moreIndicator,
        lblFirstStopDeparture);
  }
}

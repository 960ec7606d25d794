/*
 * Binds a ConstraintLayout journey layout to 27 typed child fields: a progress indicator, an
 * on-demand button, a nested content layout, a guideline, three barriers, numbered and named
 * icons, an info row, two info boxes and several texts. bind either fills every field or throws,
 * so a binding it builds has no null child. The constructor only stores references, and getRoot
 * returns the ConstraintLayout that bind cast from its argument.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.velrilia.mobility.app.norretor.journey.widget.OnDemandButton;
import com.velrilia.mobility.app.norretor.shared_ui.OccupancyInfoBoxView;
import com.velrilia.mobility.app.norretor.shared_ui.DordeNexInfoBoxView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class JourneyBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * The first lookup in bind, so its absence is reported before any other child is checked.
   */
  public final CircularProgressIndicator progressIndicator;

  /**
   * Set from the Ids.titleText view, which is the second lookup.
   */
  public final TextView titleText;

  public final OnDemandButton onDemandButton;

  /**
   * A nested ConstraintLayout, separate from rootView, found under Ids.contentLayout.
   */
  public final ConstraintLayout contentLayout;

  /**
   * Required like every other child, even though a Guideline only positions views.
   */
  public final Guideline guideline;

  /**
   * firstIcon to fifthIcon come from their own ids, distinct from statusIcon, arrowIcon and
   * chevronIcon below.
   */
  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final ImageView fourthIcon;

  public final ImageView fifthIcon;

  /**
   * The three Barrier fields are required children too; a layout without them fails to bind.
   */
  public final Barrier topBarrier;

  public final TextView subtitleText;

  public final Barrier bottomBarrier;

  /**
   * A LinearLayout looked up right before infoIcon and infoText.
   */
  public final LinearLayout infoRow;

  public final ImageView infoIcon;

  public final TextView infoText;

  public final Barrier infoBarrier;

  /**
   * Both info boxes are custom view types and must exist under their ids for bind to succeed.
   */
  public final OccupancyInfoBoxView occupancyInfoBox;

  public final DordeNexInfoBoxView dordeNexInfoBox;

  public final ImageView statusIcon;

  public final ImageView arrowIcon;

  public final ImageView chevronIcon;

  /**
   * The five text fields from durationText to dateText are the last lookups in bind.
   */
  public final TextView durationText;

  public final TextView priceText;

  public final TextView distanceText;

  public final TextView timeText;

  public final TextView dateText;

  /**
   * Stores each argument as given with no null checks; bind passes only non-null views, but a
   * direct call can store null.
   */
  public JourneyBinding(ConstraintLayout rootView, CircularProgressIndicator progressIndicator,
      TextView titleText, OnDemandButton onDemandButton, ConstraintLayout contentLayout,
      Guideline guideline, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon,
      ImageView fourthIcon, ImageView fifthIcon, Barrier topBarrier, TextView subtitleText,
      Barrier bottomBarrier, LinearLayout infoRow, ImageView infoIcon, TextView infoText,
      Barrier infoBarrier, OccupancyInfoBoxView occupancyInfoBox,
      DordeNexInfoBoxView dordeNexInfoBox, ImageView statusIcon, ImageView arrowIcon,
      ImageView chevronIcon, TextView durationText, TextView priceText, TextView distanceText,
      TextView timeText, TextView dateText) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.titleText = titleText;
    this.onDemandButton = onDemandButton;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.topBarrier = topBarrier;
    this.subtitleText = subtitleText;
    this.bottomBarrier = bottomBarrier;
    this.infoRow = infoRow;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.infoBarrier = infoBarrier;
    this.occupancyInfoBox = occupancyInfoBox;
    this.dordeNexInfoBox = dordeNexInfoBox;
    this.statusIcon = statusIcon;
    this.arrowIcon = arrowIcon;
    this.chevronIcon = chevronIcon;
    this.durationText = durationText;
    this.priceText = priceText;
    this.distanceText = distanceText;
    this.timeText = timeText;
    this.dateText = dateText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child under rootView in a fixed order and stops at the first one for
   * which ViewBindings.a returns null. Because id is updated before every lookup, it always holds the
   * failing id when the labelled block is exited.
   */
  public static JourneyBinding bind(View rootView) {
    int id;
    missingId: {
      // Order matters only for which missing id gets reported: the first null in this sequence
      // wins.
      id = Ids.progressIndicator;
      CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewBindings.a(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = Ids.titleText;
      TextView titleText = (TextView) ViewBindings.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // If the id maps to another view class, the cast to OnDemandButton throws ClassCastException
      // rather than the NullPointerException below.
      id = Ids.onDemandButton;
      OnDemandButton onDemandButton = (OnDemandButton) ViewBindings.a(rootView, id);
      if (onDemandButton == null) {
        break missingId;
      }

      // Looked up from rootView like the rest, not from inside another child.
      id = Ids.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.a(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = Ids.guideline;
      Guideline guideline = (Guideline) ViewBindings.a(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Icons are checked first to fifth; a null thirdIcon leaves id at Ids.thirdIcon and skips
      // fourthIcon and fifthIcon.
      id = Ids.firstIcon;
      ImageView firstIcon = (ImageView) ViewBindings.a(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = Ids.secondIcon;
      ImageView secondIcon = (ImageView) ViewBindings.a(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = Ids.thirdIcon;
      ImageView thirdIcon = (ImageView) ViewBindings.a(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = Ids.fourthIcon;
      ImageView fourthIcon = (ImageView) ViewBindings.a(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = Ids.fifthIcon;
      ImageView fifthIcon = (ImageView) ViewBindings.a(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      // Barrier lookups sit among the icon and text lookups, so a missing topBarrier is reported
      // before subtitleText is checked.
      id = Ids.topBarrier;
      Barrier topBarrier = (Barrier) ViewBindings.a(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      // subtitleText sits between the two barriers in the lookup order.
      id = Ids.subtitleText;
      TextView subtitleText = (TextView) ViewBindings.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = Ids.bottomBarrier;
      Barrier bottomBarrier = (Barrier) ViewBindings.a(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      // infoRow, infoIcon, infoText and infoBarrier are checked as a group in this order.
      id = Ids.infoRow;
      LinearLayout infoRow = (LinearLayout) ViewBindings.a(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = Ids.infoIcon;
      ImageView infoIcon = (ImageView) ViewBindings.a(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = Ids.infoText;
      TextView infoText = (TextView) ViewBindings.a(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = Ids.infoBarrier;
      Barrier infoBarrier = (Barrier) ViewBindings.a(rootView, id);
      if (infoBarrier == null) {
        break missingId;
      }

      // Both info boxes are resolved before the named icons, and both are required.
      id = Ids.occupancyInfoBox;
      OccupancyInfoBoxView occupancyInfoBox = (OccupancyInfoBoxView) ViewBindings.a(rootView, id);
      if (occupancyInfoBox == null) {
        break missingId;
      }

      id = Ids.dordeNexInfoBox;
      DordeNexInfoBoxView dordeNexInfoBox = (DordeNexInfoBoxView) ViewBindings.a(rootView, id);
      if (dordeNexInfoBox == null) {
        break missingId;
      }

      // statusIcon, arrowIcon and chevronIcon follow in that order.
      id = Ids.statusIcon;
      ImageView statusIcon = (ImageView) ViewBindings.a(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = Ids.arrowIcon;
      ImageView arrowIcon = (ImageView) ViewBindings.a(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = Ids.chevronIcon;
      ImageView chevronIcon = (ImageView) ViewBindings.a(rootView, id);
      if (chevronIcon == null) {
        break missingId;
      }

      // Text lookups run last, ending with dateText; a missing dateText means all 26 earlier
      // children were found.
      id = Ids.durationText;
      TextView durationText = (TextView) ViewBindings.a(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = Ids.priceText;
      TextView priceText = (TextView) ViewBindings.a(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // distanceText, timeText and dateText are each required; none of them is optional in this
      // binding.
      id = Ids.distanceText;
      TextView distanceText = (TextView) ViewBindings.a(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = Ids.timeText;
      TextView timeText = (TextView) ViewBindings.a(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = Ids.dateText;
      TextView dateText = (TextView) ViewBindings.a(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // Reached only after all 27 lookups succeed; casting rootView to ConstraintLayout throws
      // ClassCastException for any other root type.
      return new JourneyBinding((ConstraintLayout) rootView, progressIndicator, titleText,
          onDemandButton, contentLayout, guideline, firstIcon, secondIcon, thirdIcon, fourthIcon,
          fifthIcon, topBarrier, subtitleText, bottomBarrier, infoRow, infoIcon, infoText,
          infoBarrier, occupancyInfoBox, dordeNexInfoBox, statusIcon, arrowIcon, chevronIcon,
          durationText, priceText, distanceText, timeText, dateText);
    }
    // Example: if every child through infoText exists but infoBarrier does not, id equals
    // Ids.infoBarrier here and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ConstraintLayout layout made of two guidelines, an info box, four icons and two texts to
 * typed fields. bind resolves nine children in a fixed order and stops at the first null lookup,
 * throwing NullPointerException with that id's resource name, so later lookups never run. Only
 * when all nine are found does it cast the root to ConstraintLayout and build the binding.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.velrilia.mobility.app.norretor.shared_ui.DordeNexInfoBoxView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

/**
 * Generic field names map to specific ids. vehicleIcon, secondIcon and stepperUp come from
 * statusIcon, arrowIcon and chevronIcon; firstText and secondText from durationText and priceText;
 * stepperDown from trailingIcon.
 */
public final class DordeNexBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Looked up first, so a missing start guideline fails before any other child is checked.
   */
  public final Guideline startGuideline;

  public final Guideline endGuideline;

  /**
   * Comes from Ids.dordeNexInfoBox; the cast throws ClassCastException if that id belongs to
   * another view type.
   */
  public final DordeNexInfoBoxView serviceAlertInfoBox;

  public final ImageView vehicleIcon;

  public final ImageView secondIcon;

  public final ImageView stepperUp;

  public final TextView firstText;

  public final TextView secondText;

  public final ImageView stepperDown;

  public DordeNexBinding(ConstraintLayout rootView, Guideline startGuideline,
      Guideline endGuideline, DordeNexInfoBoxView serviceAlertInfoBox, ImageView vehicleIcon,
      ImageView secondIcon, ImageView stepperUp, TextView firstText, TextView secondText,
      ImageView stepperDown) {
    this.rootView = rootView;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.serviceAlertInfoBox = serviceAlertInfoBox;
    this.vehicleIcon = vehicleIcon;
    this.secondIcon = secondIcon;
    this.stepperUp = stepperUp;
    this.firstText = firstText;
    this.secondText = secondText;
    this.stepperDown = stepperDown;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Example: with both guidelines present and Ids.dordeNexInfoBox absent, the third lookup returns
   * null and id is left at Ids.dordeNexInfoBox. The six icon and text lookups are then skipped.
   */
  public static DordeNexBinding bind(View rootView) {
    int id;
    missingId: {
      id = Ids.startGuideline;
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = Ids.endGuideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = Ids.dordeNexInfoBox;
      DordeNexInfoBoxView serviceAlertInfoBox = (DordeNexInfoBoxView) ViewBindings.findChildViewById(rootView, id);
      if (serviceAlertInfoBox == null) {
        break missingId;
      }

      // The three icons are checked in the order status, arrow, chevron.
      id = Ids.statusIcon;
      ImageView vehicleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = Ids.arrowIcon;
      ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = Ids.chevronIcon;
      ImageView stepperUp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stepperUp == null) {
        break missingId;
      }

      // Both texts are required; a missing durationText fails before priceText is tried.
      id = Ids.durationText;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = Ids.priceText;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = Ids.trailingIcon;
      ImageView stepperDown = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stepperDown == null) {
        break missingId;
      }

      // All nine children are non-null here, so the binding never holds a null field.
      return new DordeNexBinding((ConstraintLayout) rootView, startGuideline, endGuideline,
          serviceAlertInfoBox, vehicleIcon, secondIcon, stepperUp, firstText, secondText, stepperDown);
    }
    // id still names the failed lookup because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

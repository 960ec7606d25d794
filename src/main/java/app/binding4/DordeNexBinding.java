package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.velrilia.mobility.app.norretor.shared_ui.DordeNexInfoBoxView;

import g3.a_2;
import g3.b_2;
import res.Ids;

/**
 * Generic field names map to specific ids. firstIcon, secondIcon and thirdIcon come from
 * statusIcon, arrowIcon and chevronIcon; firstText and secondText from durationText and priceText;
 * fourthIcon from trailingIcon.
 */
public final class DordeNexBinding implements a_2 {
  public final ConstraintLayout rootView;

  public final Guideline startGuideline;

  public final Guideline endGuideline;

  public final DordeNexInfoBoxView dordeNexInfoBox;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final TextView firstText;

  public final TextView secondText;

  public final ImageView fourthIcon;

  public DordeNexBinding(ConstraintLayout rootView, Guideline startGuideline,
      Guideline endGuideline, DordeNexInfoBoxView dordeNexInfoBox, ImageView firstIcon,
      ImageView secondIcon, ImageView thirdIcon, TextView firstText, TextView secondText,
      ImageView fourthIcon) {
    this.rootView = rootView;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.dordeNexInfoBox = dordeNexInfoBox;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.fourthIcon = fourthIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Nine children are required, checked in field order. The first null exits the block with id
   * still holding that child's id, which is then reported.
   */
  public static DordeNexBinding bind(View rootView) {
    int id;
    missingId: {
      // Both guidelines are looked up like any other view, so a layout without them fails binding
      // even though they draw nothing.
      id = Ids.startGuideline;
      Guideline startGuideline = (Guideline) b_2.a(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = Ids.endGuideline;
      Guideline endGuideline = (Guideline) b_2.a(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = Ids.dordeNexInfoBox;
      DordeNexInfoBoxView dordeNexInfoBox = (DordeNexInfoBoxView) b_2.a(rootView, id);
      if (dordeNexInfoBox == null) {
        break missingId;
      }

      id = Ids.statusIcon;
      ImageView firstIcon = (ImageView) b_2.a(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = Ids.arrowIcon;
      ImageView secondIcon = (ImageView) b_2.a(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = Ids.chevronIcon;
      ImageView thirdIcon = (ImageView) b_2.a(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = Ids.durationText;
      TextView firstText = (TextView) b_2.a(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = Ids.priceText;
      TextView secondText = (TextView) b_2.a(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = Ids.trailingIcon;
      ImageView fourthIcon = (ImageView) b_2.a(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Only the children were checked above.
      return new DordeNexBinding((ConstraintLayout) rootView, startGuideline, endGuideline,
          dordeNexInfoBox, firstIcon, secondIcon, thirdIcon, firstText, secondText, fourthIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

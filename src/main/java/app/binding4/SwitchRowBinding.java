/*
 * Binds a ConstraintLayout row of an icon, a label and a SwitchMaterial toggle to typed fields.
 * bind looks up switchIcon, switchLabel and toggleSwitch in that order and throws
 * NullPointerException naming the first id that yields null. Otherwise it casts the root to
 * ConstraintLayout.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class SwitchRowBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconView;

  public final TextView labelText;

  /**
   * A material switch; the cast fails with ClassCastException if the toggleSwitch id holds another
   * view type.
   */
  public final SwitchMaterial toggleSwitch;

  public SwitchRowBinding(ConstraintLayout rootView, ImageView iconView, TextView labelText,
      SwitchMaterial toggleSwitch) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelText = labelText;
    this.toggleSwitch = toggleSwitch;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SwitchRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = Ids.switchIcon;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = Ids.switchLabel;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = Ids.toggleSwitch;
      SwitchMaterial toggleSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      // Reached only when all three views were found.
      return new SwitchRowBinding((ConstraintLayout) rootView, iconView, labelText, toggleSwitch);
    }
    // Example: a missing label leaves id at Ids.switchLabel, so toggleSwitch is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

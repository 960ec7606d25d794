/*
 * Binds a FrameLayout root holding two buttons, a NumberPicker and a value text. bind looks up
 * four views by id in a fixed order and stops at the first one missing to name it. The root fills
 * both rootView and contentLayout.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

import com.google.android.material.button.MaterialButton;

public final class PickerButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final TextView valueText;

  /**
   * The constructor's parameter order differs from the field order, and the two MaterialButton
   * parameters share a type. bind's call has to match these positions exactly, or the buttons
   * would silently trade places.
   */
  public PickerButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton firstButton, @NonNull NumberPicker numberPicker,
      @NonNull MaterialButton secondButton, @NonNull FrameLayout contentLayout,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.numberPicker = numberPicker;
    this.secondButton = secondButton;
    this.contentLayout = contentLayout;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ScreenIds.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ScreenIds.numberPicker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = ScreenIds.pickerSecondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // contentLayout comes from casting the root, not from a lookup, so it never causes the
      // missing-id error. It fails with ClassCastException if the root is not a FrameLayout.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = ScreenIds.bodyText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new PickerButtonBinding((FrameLayout) rootView, firstButton, numberPicker, secondButton,
          contentLayout, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a date picker dialog layout whose FrameLayout root holds confirm and cancel buttons and a
 * DatePicker. bind resolves the three children in the order confirm, picker, cancel, and throws
 * NullPointerException naming the first missing id. The root is used both as rootView and as
 * container.
 */
package app.binding4;

import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class DatePickerDialogBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final MaterialButton confirmButton;

  public final DatePicker datePicker;

  public final MaterialButton cancelButton;

  /**
   * Always the same object as rootView when built by bind.
   */
  public final FrameLayout container;

  public DatePickerDialogBinding(FrameLayout rootView, MaterialButton confirmButton,
      DatePicker datePicker, MaterialButton cancelButton, FrameLayout container) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.datePicker = datePicker;
    this.cancelButton = cancelButton;
    this.container = container;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DatePickerDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = Ids.confirmButton;
      MaterialButton confirmButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = Ids.datePicker;
      DatePicker datePicker = (DatePicker) ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = Ids.cancelButton;
      MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // No lookup happens here: the root cannot be missing, so id keeps Ids.cancelButton and this
      // step cannot trigger a break. A root that is not a FrameLayout throws ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      return new DatePickerDialogBinding((FrameLayout) rootView, confirmButton, datePicker,
          cancelButton, container);
    }
    // Reached only by break; if datePicker is absent, id is Ids.datePicker and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a time picker dialog whose FrameLayout root holds a header with a title, tabs, and back
 * and close buttons, along with confirm and cancel buttons, a TimePicker and two plain View
 * children. bind makes ten id lookups in a fixed order and throws NullPointerException naming the
 * first one that returns null; the root also fills content. Several fields are named differently
 * from their ids.
 */
package app.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class TimePickerDialogBinding implements ViewBinding {
  public final FrameLayout rootView;

  /**
   * A plain View, so bind stores the lookup result without a cast.
   */
  public final View divider;

  /**
   * Set from the view under Ids.confirmButton.
   */
  public final MaterialButton primaryButton;

  /**
   * Set from Ids.dialogTitle, not Ids.titleText.
   */
  public final TextView titleText;

  public final ConstraintLayout headerLayout;

  public final TabLayout tabLayout;

  public final ImageButton backButton;

  /**
   * Set from the view under Ids.cancelButton.
   */
  public final MaterialButton secondaryButton;

  public final ImageButton closeButton;

  /**
   * The same object as rootView when built by bind.
   */
  public final FrameLayout content;

  public final TimePicker timePicker;

  public final View separator;

  public TimePickerDialogBinding(FrameLayout rootView, View divider, MaterialButton primaryButton,
      TextView titleText, ConstraintLayout headerLayout, TabLayout tabLayout,
      ImageButton backButton, MaterialButton secondaryButton, ImageButton closeButton,
      FrameLayout content, TimePicker timePicker, View separator) {
    this.rootView = rootView;
    this.divider = divider;
    this.primaryButton = primaryButton;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.tabLayout = tabLayout;
    this.backButton = backButton;
    this.secondaryButton = secondaryButton;
    this.closeButton = closeButton;
    this.content = content;
    this.timePicker = timePicker;
    this.separator = separator;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Example: with divider and the confirm button present but no dialogTitle view, the third lookup
   * fails and id is Ids.dialogTitle. The seven later lookups never run.
   */
  public static TimePickerDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = Ids.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = Ids.confirmButton;
      MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = Ids.dialogTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = Ids.headerLayout;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = Ids.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = Ids.backButton;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = Ids.cancelButton;
      MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = Ids.closeButton;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Placed between lookups but not one itself: it reuses the root, cannot fail, and leaves id
      // unchanged. A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout content = (FrameLayout) rootView;

      // Lookups resume after the content assignment, so a missing timePicker is reported only once
      // closeButton has been found.
      id = Ids.timePicker;
      TimePicker timePicker = (TimePicker) ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = Ids.separator;
      // The last lookup; separator, like divider, is an uncast View.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new TimePickerDialogBinding((FrameLayout) rootView, divider, primaryButton, titleText,
          headerLayout, tabLayout, backButton, secondaryButton, closeButton, content, timePicker,
          separator);
    }
    // Reached only via break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

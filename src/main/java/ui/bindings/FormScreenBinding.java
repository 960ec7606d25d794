/*
 * Holds typed references to one screen's views. bind looks up six children of the given root by
 * FormIds constants, one after another, and builds the binding only when all are found. getRoot
 * returns the root, cast to FrameLayout.
 */
package ui.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import forms.FormIds;

public final class FormScreenBinding implements ViewBinding {

  public final FrameLayout root;
  public final Button cancelButton;
  public final TextInputEditText emailInput;
  public final TextInputLayout emailLayout;
  public final Button submitButton;
  public final TextView titleView;
  public final TintableToolbar toolbar;

  /**
   * Parameter order differs from field order; pass the views in the order listed here.
   */
  public FormScreenBinding(FrameLayout root, TextView titleView, TextInputEditText emailInput, TextInputLayout emailLayout, Button submitButton, Button cancelButton, TintableToolbar toolbar) {
    this.root = root;
    this.titleView = titleView;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.submitButton = submitButton;
    this.cancelButton = cancelButton;
    this.toolbar = toolbar;
  }

  @Override
  public FrameLayout getRoot() {
    return this.root;
  }

  public static FormScreenBinding bind(View view) {
    // id is reassigned before every lookup, so when a lookup fails it still holds that lookup's ID
    // and the exception below names the first missing view.
    int id = FormIds.titleText;
    TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
    if (titleView != null) {
      id = FormIds.emailInput;
      TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(view, id);
      if (emailInput != null) {
        id = FormIds.emailInputLayout;
        TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
        if (emailLayout != null) {
          // submitButton is filled from FormIds.secondaryButton and cancelButton from
          // FormIds.primaryButton.
          id = FormIds.secondaryButton;
          Button submitButton = (Button) ViewBindings.findChildViewById(view, id);
          if (submitButton != null) {
            id = FormIds.primaryButton;
            Button cancelButton = (Button) ViewBindings.findChildViewById(view, id);
            if (cancelButton != null) {
              id = FormIds.toolbar;
              TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
              if (toolbar != null) {
                // The cast throws ClassCastException when the root is not a FrameLayout.
                return new FormScreenBinding((FrameLayout) view, titleView, emailInput, emailLayout, submitButton, cancelButton, toolbar);
              }
            }
          }
        }
      }
    }
    // Example: with titleText and emailInput present but emailInputLayout absent, id holds
    // FormIds.emailInputLayout and the message ends with that resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}

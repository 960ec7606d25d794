/*
 * Holds typed references to a form's views. bind looks up eight children of the given root by
 * FormIds constants in a fixed order. It builds the binding only when all are found and otherwise
 * throws for the first one missing. getRoot returns the root, cast to ConstraintLayout.
 */
package ui.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import forms.FormIds;

public final class ProfileFormBinding implements ViewBinding {

  public final LinearLayout contentLayout;
  public final TextInputEditText firstInput;
  public final TextInputLayout firstLayout;
  public final TextView hintView;
  public final TextInputEditText secondInput;
  public final TextInputLayout secondLayout;
  public final Button saveButton;
  public final ConstraintLayout root;
  public final TintableToolbar toolbar;

  /**
   * Parameter order differs from field order: root, then both input and layout pairs,
   * contentLayout, saveButton, toolbar and hintView last.
   */
  public ProfileFormBinding(ConstraintLayout root, TextInputEditText firstInput, TextInputLayout firstLayout, TextInputEditText secondInput, TextInputLayout secondLayout, LinearLayout contentLayout, Button saveButton, TintableToolbar toolbar, TextView hintView) {
    this.root = root;
    this.firstInput = firstInput;
    this.firstLayout = firstLayout;
    this.secondInput = secondInput;
    this.secondLayout = secondLayout;
    this.contentLayout = contentLayout;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
    this.hintView = hintView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.root;
  }

  public static ProfileFormBinding bind(View view) {
    TextInputEditText firstInput;
    // Lookups run firstInput, firstInputLayout, secondInput, secondInputLayout, contentLayout,
    // primaryButton, toolbar and hintText; id always holds the latest one for the error message.
    int id = FormIds.firstInput;
    firstInput = (TextInputEditText) ViewBindings.findChildViewById(view, id);
    if (firstInput != null) {
      TextInputLayout firstLayout;
      id = FormIds.firstInputLayout;
      firstLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
      if (firstLayout != null) {
        TextInputEditText secondInput;
        id = FormIds.secondInput;
        secondInput = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (secondInput != null) {
          TextInputLayout secondLayout;
          id = FormIds.secondInputLayout;
          secondLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
          if (secondLayout != null) {
            LinearLayout contentLayout;
            id = FormIds.contentLayout;
            contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
              Button saveButton;
              // saveButton comes from FormIds.primaryButton, the same constant FormScreenBinding
              // uses for its cancelButton.
              id = FormIds.primaryButton;
              saveButton = (Button) ViewBindings.findChildViewById(view, id);
              if (saveButton != null) {
                TintableToolbar toolbar;
                id = FormIds.toolbar;
                toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
                if (toolbar != null) {
                  TextView hintView;
                  id = FormIds.hintText;
                  hintView = (TextView) ViewBindings.findChildViewById(view, id);
                  if (hintView != null) {
                    // The root cast throws ClassCastException if the view is not a
                    // ConstraintLayout; it runs only after every child was found.
                    return new ProfileFormBinding((ConstraintLayout) view, firstInput, firstLayout, secondInput, secondLayout, contentLayout, saveButton, toolbar, hintView);
                  }
                }
              }
            }
          }
        }
      }
    }
    // Example: if all inputs and contentLayout exist but the toolbar does not, id is
    // FormIds.toolbar, so hintText is never looked up and the message names the toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}

/*
 * Binds three child views of a ScrollView root, a MaterialButton, a TextView and a
 * TextInputEditText, and stores them as public final fields. bind looks them up in that order and
 * builds the binding only if all three exist; otherwise it throws a NullPointerException naming
 * the resource of the first missing ID.
 */
package app.agreement.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import agreementids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the button form. */
public final class ButtonFormBinding implements ViewBinding {
  public final ScrollView rootView;

  /**
   * Holds the view found under ViewIds.submitButton.
   */
  public final MaterialButton resendActivationCode;

  public final TextView title;

  public final TextInputEditText verificationCode;

  public ButtonFormBinding(ScrollView rootView, MaterialButton submitButton,
      TextView messageText, TextInputEditText inputText) {
    this.rootView = rootView;
    this.resendActivationCode = submitButton;
    this.title = messageText;
    this.verificationCode = inputText;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static ButtonFormBinding bind(View rootView) {
    // Records the ID under lookup, so a missing submit button reports ViewIds.submitButton even
    // when the later views are absent too.
    int id;
    missingId: {
      id = ViewIds.submitButton;
      MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.messageText;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.inputText;
      TextInputEditText inputText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // The cast to ScrollView happens only here, after all lookups pass.
      return new ButtonFormBinding((ScrollView) rootView, submitButton, messageText, inputText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

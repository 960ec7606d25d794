/*
 * Looks up seven child views under a ScrollView root and holds them as public final fields for the
 * form. The static bind method finds each view by its ID in a fixed order and calls the
 * constructor only when every one was found. The first ID with no view ends the search and raises
 * a NullPointerException naming that ID's resource. Calling the constructor directly with views
 * already in hand checks nothing.
 */
package app.agreement.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import agreementids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the agreement detail form. */
public final class AgreementDetailFormBinding implements ViewBinding {
  public final ScrollView rootView;

  public final ConstraintLayout container;

  /**
   * Holds the view found under ViewIds.emailInput, which the constructor receives as its
   * emailInput argument.
   */
  public final TextInputEditText countryCode;

  public final TextInputLayout emailLayout;

  /**
   * Holds the view found under ViewIds.titleText.
   */
  public final TextView msisdnHeader;

  public final TextView subtitleText;

  public final TextInputEditText phoneNumber;

  public final TextInputLayout phoneLayout;

  public AgreementDetailFormBinding(ScrollView rootView,
      ConstraintLayout container, TextInputEditText emailInput,
      TextInputLayout emailLayout, TextView titleText,
      TextView subtitleText, TextInputEditText phoneInput,
      TextInputLayout phoneLayout) {
    this.rootView = rootView;
    this.container = container;
    this.countryCode = emailInput;
    this.emailLayout = emailLayout;
    this.msisdnHeader = titleText;
    this.subtitleText = subtitleText;
    this.phoneNumber = phoneInput;
    this.phoneLayout = phoneLayout;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static AgreementDetailFormBinding bind(View rootView) {
    // Set just before each lookup so that, after a break, it still holds the ID that came back
    // empty; if the email input is found but the email layout is not, the message names
    // ViewIds.emailLayout.
    int id;
    missingId: {
      id = android.R.id.content;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.emailInput;
      TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = ViewIds.emailLayout;
      TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.phoneInput;
      TextInputEditText phoneInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = ViewIds.phoneLayout;
      TextInputLayout phoneLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after every lookup has succeeded.
      return new AgreementDetailFormBinding((ScrollView) rootView, container, emailInput,
          emailLayout, titleText, subtitleText, phoneInput, phoneLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

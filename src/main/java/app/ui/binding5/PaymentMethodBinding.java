package app.ui.binding5;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.TintableToolbar;
import com.velrilia.mobility.app.paymentmethods.ui.widget.PaymentMethodView;

import ui.binding.PaymentState;
import res.ResourceIds;

/**
 * Holds the views of one payment method layout. Every field is non-null once bind returns, so
 * callers need no null checks.
 */
public final class PaymentMethodBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final PaymentState summaryInclude;

  @NonNull
  public final PaymentMethodView paymentMethodView;

  @NonNull
  public final TintableToolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  public PaymentMethodBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull PaymentState summaryInclude,
      @NonNull PaymentMethodView paymentMethodView, @NonNull TintableToolbar toolbar,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.summaryInclude = summaryInclude;
    this.paymentMethodView = paymentMethodView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child by ID in a fixed order and stops at the first one missing. Adding
   * a view means adding a field, a constructor argument and a lookup here.
   */
  @NonNull
  public static PaymentMethodBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup. After a break it still holds the ID of the view that was not
    // found, so the error names that view.
    int id;
    missingId: {
      id = ResourceIds.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ResourceIds.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ResourceIds.summary;
      View summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }
      // The summary child is taken as a plain View and passed to PaymentState.bind. That call can
      // fail on its own missing children after this lookup has succeeded.
      PaymentState summaryInclude = PaymentState.bind(summary);

      id = ResourceIds.paymentMethodView;
      PaymentMethodView paymentMethodView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root type throws ClassCastException here,
      // not the missing-view error below.
      return new PaymentMethodBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          summaryInclude, paymentMethodView, toolbar, titleText, subtitleText, footerText);
    }
    // Only reached through a break. The resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

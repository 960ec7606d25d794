/*
 * Assigns the view component factory straight to a PaymentMenuController field, with no null
 * check.
 */
package app.mapper.paymentmethod;

public final class PaymentMethodSetters {
  public static void setListenerField(PaymentMenuController instance, PaymentMenuViewComponent.Factory value) {
    instance.viewComponentFactory = value;
  }
}

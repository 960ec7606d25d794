/*
 * Assigns the resolver to the controller's contactInfoResolver field, replacing any previous
 * value.
 */
package app.support;

public final class HandlerBinder {
  public static void bindHandler(CallSupportDialogController instance, ContactInfoResolver resolver) {
    instance.contactInfoResolver = resolver;
  }
}

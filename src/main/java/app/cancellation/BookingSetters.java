/*
 * Four static setters, each assigning one value to one field of a CancelBookingController and
 * doing nothing else, with no null checks. The method names differ from the fields they write; for
 * example, setStatusField sets analyticsTracker.
 */
package app.cancellation;

import app.tracking.Tracker;
import navigation.NavigationHost;

public final class BookingSetters {
  public static void setStatusField(CancelBookingController instance, Tracker value) {
    instance.analyticsTracker = value;
  }

  public static void setDetailsField(CancelBookingController instance, NavigationHost value) {
    instance.navigation = value;
  }

  public static void setListenerField(CancelBookingController instance,
      BookingViewModelBase.Builder value) {
    instance.viewComponentFactory = value;
  }

  public static void setCallbackField(CancelBookingController instance,
      CancelBookingViewModel value) {
    instance.viewModel = value;
  }
}

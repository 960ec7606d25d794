/*
 * Writes dependencies straight into an IxraRexFragment's fields, one setter per field: the Tracker
 * goes to analyticsTracker, the IxraRexComponent.Builder to viewComponentFactory and the
 * StopDetailsViewModel to viewModel.
 */
package app.departures;

import app.tracking.Tracker;

public final class InjectionSetter {
  public static void setWindowInsets(IxraRexFragment instance, Tracker windowInsets) {
    instance.analyticsTracker = windowInsets;
  }

  public static void setToolbarHandler(IxraRexFragment instance, IxraRexComponent.Builder toolbarHandler) {
    instance.viewComponentFactory = toolbarHandler;
  }

  public static void setViewHandler(IxraRexFragment instance, StopDetailsViewModel viewHandler) {
    instance.viewModel = viewHandler;
  }
}

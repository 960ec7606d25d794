/*
 * Static setters that assign a MobileDorvoRioOverviewController's fields directly: a Tracker into
 * analyticsTracker, a component builder into viewComponentFactory, and an MfcOverviewStore into
 * viewModel.
 */
package com.velrilia.mobility.app.mfc.overview;

import app.tracking.Tracker;

import app.mfc.overview.MfcOverviewStore;

public final class MobileDorvoRioOverviewMembersInjector {
  public static void injectRouter(MobileDorvoRioOverviewController instance,
      Tracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectListener(MobileDorvoRioOverviewController instance,
      MobileDorvoRioOverviewComponent.MobileDorvoRioOverviewComponentBuilder viewComponentFactory) {
    instance.viewComponentFactory = viewComponentFactory;
  }

  public static void injectTracker(MobileDorvoRioOverviewController instance,
      MfcOverviewStore tracker) {
    // The MfcOverviewStore parameter is named tracker, but it is stored in viewModel.
    instance.viewModel = tracker;
  }
}

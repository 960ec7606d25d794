/*
 * Static setters that write injected collaborators directly into an OnDemandDetailController's
 * fields, one method per field, replacing any earlier value without checks.
 */
package app.booking;

import app.tracking.Tracker;
import app.ui6.BottomNavigationFactory;
import navigation.NavigationHost;

public final class FieldSetters {
   /**
    * Because these assign the fields directly from another class, the controller's fields must be
    * visible within package app.booking.
    */
   public static void setAnalyticsTracker(OnDemandDetailController instance, Tracker arg) {
      instance.analyticsTracker = arg;
   }

   public static void setBottomNavigationFactory(OnDemandDetailController instance, BottomNavigationFactory arg) {
      instance.bottomNavigationFactory = arg;
   }

   public static void setNavigation(OnDemandDetailController instance, NavigationHost arg) {
      instance.navigation = arg;
   }

   public static void setViewComponentFactory(OnDemandDetailController instance, ViewComponentBase.ViewComponentFactory arg) {
      instance.viewComponentFactory = arg;
   }

   public static void setViewModel(OnDemandDetailController instance, OnDemandDetailViewModel arg) {
      instance.viewModel = arg;
   }
}

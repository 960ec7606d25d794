/*
 * Sets six dependencies on a PlanStopsController, one field per method, by direct assignment. Each
 * setter writes only its own field, so they can run in any order. None checks for null, and a
 * repeat call overwrites the previous value.
 */
package app.search.stop;

import app.ui6.BottomNavigationFactory;

import navigation.NavigationHost;

import resources.ResourceHelper;

import tracking.AnalyticsTracker;

/** Field injectors for {@link PlanStopsController}. */
public final class DependencySetters {
  public static void injectAnalyticsTracker(PlanStopsController instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectBottomNavigationFactory(PlanStopsController instance,
      BottomNavigationFactory bottomNavigationFactory) {
    instance.bottomNavigationFactory = bottomNavigationFactory;
  }

  public static void injectResourceHelper(PlanStopsController instance,
      ResourceHelper resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }

  /**
   * Writes the controller's navigation field, not a field named after the parameter.
   */
  public static void injectNavigatorController(PlanStopsController instance,
      NavigationHost navigatorController) {
    instance.navigation = navigatorController;
  }

  public static void injectPlanStopsBuilder(PlanStopsController instance,
      PlanStopsView.PlanStopsBuilder planStopsBuilder) {
    instance.planStopsBuilder = planStopsBuilder;
  }

  public static void injectPlanStopsViewModel(PlanStopsController instance,
      PlanStopsViewModel planStopsViewModel) {
    instance.planStopsViewModel = planStopsViewModel;
  }
}

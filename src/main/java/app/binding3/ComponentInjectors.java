/*
 * Static setters that write injected collaborators straight into CheckoutFlowController's fields,
 * one dependency per method: the account repository, tracker, bottom navigation factory, in-app
 * review launcher and navigation host. No setter reads another's field, so they may run in any
 * order. None of them rejects null. They depend on those fields being visible within app.binding3.
 */
package app.binding3;

import app.account4.AccountRepository;
import app.review.InAppReviewLauncher;
import app.tracking.Tracker;
import app.ui6.BottomNavigationFactory;

import navigation.NavigationHost;

public final class ComponentInjectors {
    public static void setAccountService(CheckoutFlowController controller, AccountRepository accountService) {
        controller.accountService = accountService;
    }
    public static void setAnalyticsTracker(CheckoutFlowController controller, Tracker analyticsTracker) {
        controller.analyticsTracker = analyticsTracker;
    }
    public static void setBottomNavigationFactory(CheckoutFlowController controller, BottomNavigationFactory bottomNavigationFactory) {
        controller.bottomNavigationFactory = bottomNavigationFactory;
    }
    public static void setInAppReview(CheckoutFlowController controller, InAppReviewLauncher inAppReview) {
        controller.inAppReview = inAppReview;
    }
    public static void setNavigation(CheckoutFlowController controller, NavigationHost navigation) {
        controller.navigation = navigation;
    }
}

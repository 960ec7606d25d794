/*
 * Static setters that store a Tracker, a view factory and a MsisdnVerificationViewModel in an
 * MSISDNVerificationController's fields. Each assignment has no null check and no required order.
 */
package com.velrilia.mobility.app.email.profile.msisdn;

import app.tracking.Tracker;

public final class MsisdnVerificationMembersInjector {
    public static void injectDependency(MSISDNVerificationController controller, Tracker navigator) {
        // For this controller the Tracker lands in the router field.
        controller.router = navigator;
    }

    public static void injectListener(MSISDNVerificationController controller, MsisdnVerificationView.ViewComponent.ViewFactory viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectViewState(MSISDNVerificationController controller, MsisdnVerificationViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}

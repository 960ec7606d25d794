/*
 * Static setters that fill four fields of a SignupMsisdnMigrationController with a
 * ConfirmationNavigator, a CountryPicker, a view component builder and a MsisdnMigrationRouter.
 * Each is a direct unchecked assignment, so the fields must stay non-private and the calls may
 * come in any order.
 */
package com.velrilia.mobility.app.email.signup.migration.msisdn;

import app.country.preselect.CountryPicker;

import mg.ConfirmationNavigator;

public final class SignupMsisdnMigrationMembersInjector {
    public static void injectViewState(SignupMsisdnMigrationController controller, ConfirmationNavigator confirmationNavigation) {
        controller.confirmationNavigation = confirmationNavigation;
    }

    public static void injectListener(SignupMsisdnMigrationController controller, CountryPicker countryNavigation) {
        controller.countryNavigation = countryNavigation;
    }

    public static void injectDependency(SignupMsisdnMigrationController controller, MsisdnMigrationViewComponent.Builder viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectRouter(SignupMsisdnMigrationController controller, MsisdnMigrationRouter viewModel) {
        // The MsisdnMigrationRouter is held in viewModel.
        controller.viewModel = viewModel;
    }
}

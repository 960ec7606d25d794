/*
 * Static setters that place a Tracker, a CountryPicker, a view component builder and a
 * ProfileViewModel into a ProfileController's fields. Each is a single unchecked assignment, and
 * they can run in any order.
 */
package com.velrilia.mobility.app.email.profile.presentation;

import app.country.preselect.CountryPicker;

import app.tracking.Tracker;

public final class ProfileMembersInjector {
    public static void injectDependency(ProfileController controller, Tracker injector) {
        controller.injector = injector;
    }

    public static void injectViewState(ProfileController controller, CountryPicker countryNavigation) {
        // The CountryPicker is kept as countryNavigation.
        controller.countryNavigation = countryNavigation;
    }

    public static void injectListener(ProfileController controller, ProfileViewComponent.Builder viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectRouter(ProfileController controller, ProfileViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}

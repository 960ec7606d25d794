/*
 * Static setters that write a SignupProfileController's fields directly: a Tracker into navigator,
 * a ConfirmationNavigator, a CountryPicker into countryNavigation, a
 * SignupProfileViewComponent.Listener into viewComponentFactory, and a SignupProfilePresenter into
 * viewModel.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation;

import app.tracking.Tracker;

import app.country.preselect.CountryPicker;

import mg.ConfirmationNavigator;

public final class SignupProfileMembersInjector {
  public static void injectPresenter(SignupProfileController instance, Tracker navigator) {
    instance.navigator = navigator;
  }

  public static void injectRouter(SignupProfileController instance,
      ConfirmationNavigator confirmationNavigation) {
    instance.confirmationNavigation = confirmationNavigation;
  }

  public static void injectTracker(SignupProfileController instance,
      CountryPicker countryNavigation) {
    // The CountryPicker lands in countryNavigation, a field separate from confirmationNavigation.
    instance.countryNavigation = countryNavigation;
  }

  public static void injectListener(SignupProfileController instance,
      SignupProfileViewComponent.Listener viewComponentFactory) {
    // The value stored in viewComponentFactory is typed as the view component's Listener, so the
    // field holds that listener.
    instance.viewComponentFactory = viewComponentFactory;
  }

  public static void injectState(SignupProfileController instance,
      SignupProfilePresenter viewModel) {
    instance.viewModel = viewModel;
  }
}

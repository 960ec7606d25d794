/*
 * Static setters that write a SignupPinController's injected fields one at a time: a Tracker into
 * navigator, a ConfirmationNavigator, a view component factory and a PinEntryViewModel. Each
 * method assigns its field directly and has no other effect.
 */
package com.velrilia.mobility.app.email.signup.pin.presentation;

import app.tracking.Tracker;

import app.pin4.PinEntryViewModel;

import mg.ConfirmationNavigator;

public final class SignupPinMembersInjector {
  public static void injectPresenter(SignupPinController instance, Tracker navigator) {
    instance.navigator = navigator;
  }

  public static void injectRouter(SignupPinController instance,
      ConfirmationNavigator confirmationNavigation) {
    instance.confirmationNavigation = confirmationNavigation;
  }

  public static void injectListener(SignupPinController instance,
      SignupPinViewComponent.SignupPinViewComponentFactory viewComponentFactory) {
    instance.viewComponentFactory = viewComponentFactory;
  }

  public static void injectTracker(SignupPinController instance, PinEntryViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

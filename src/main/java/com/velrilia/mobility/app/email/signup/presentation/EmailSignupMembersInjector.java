/*
 * Static setters that assign an EmailSignupController's fields directly: a Tracker into navigator,
 * a view component factory, and a SignUpViewModel into viewModel.
 */
package com.velrilia.mobility.app.email.signup.presentation;

import app.tracking.Tracker;

import login.SignUpViewModel;

public final class EmailSignupMembersInjector {
  public static void injectPresenter(EmailSignupController instance, Tracker navigator) {
    instance.navigator = navigator;
  }

  public static void injectListener(EmailSignupController instance,
      EmailSignupViewComponent.EmailSignupViewComponentFactory viewComponentFactory) {
    instance.viewComponentFactory = viewComponentFactory;
  }

  public static void injectRouter(EmailSignupController instance, SignUpViewModel router) {
    instance.viewModel = router;
  }
}

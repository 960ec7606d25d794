/*
 * Dagger factory that yields a SignUpView by passing the provided EmailSignupController to the
 * controller module's companion providePresenter.
 */
package com.velrilia.mobility.app.email.signup.presentation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import login.SignUpView;

public final class EmailSignupPresenterFactory implements Factory<SignUpView> {
  private final Provider<EmailSignupController> emailSignupControllerProvider;

  public EmailSignupPresenterFactory(Provider<EmailSignupController> emailSignupControllerProvider) {
    this.emailSignupControllerProvider = emailSignupControllerProvider;
  }

  @Override
  public SignUpView get() {
    // Each get() asks the provider again, so the controller used follows that provider's scope.
    return providePresenter(emailSignupControllerProvider.get());
  }

  public static SignUpView providePresenter(EmailSignupController emailSignupController) {
    SignUpView instance = EmailSignupController.EmailSignupModule.Companion.providePresenter(emailSignupController);
    // A null result from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance);
  }
}

/*
 * Dagger factory that yields a ProfileInformation by taking an EmailSignupController from its
 * provider and passing it to the controller module's companion provideInteractor.
 */
package com.velrilia.mobility.app.email.signup.presentation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import login.ProfileInformation;

public final class EmailSignupInteractorFactory implements Factory<ProfileInformation> {
  private final Provider<EmailSignupController> emailSignupControllerProvider;

  public EmailSignupInteractorFactory(Provider<EmailSignupController> emailSignupControllerProvider) {
    this.emailSignupControllerProvider = emailSignupControllerProvider;
  }

  @Override
  public ProfileInformation get() {
    // The provider is queried on every get(), so sharing of the controller follows the provider's
    // scope.
    return provideInteractor(emailSignupControllerProvider.get());
  }

  public static ProfileInformation provideInteractor(
      EmailSignupController emailSignupController) {
    ProfileInformation instance = EmailSignupController.EmailSignupModule.Companion.provideInteractor(emailSignupController);
    // A null from the module makes this throw instead of injecting null into dependents.
    return Preconditions.checkNotNullFromProvides(instance);
  }
}

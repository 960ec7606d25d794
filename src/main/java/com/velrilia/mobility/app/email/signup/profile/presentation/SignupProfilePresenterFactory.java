/*
 * Dagger factory that yields DefaultProfileData by passing the provided SignupProfileController to
 * providePresenter on the static SignupArgs.reader object.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.profile3.DefaultProfileData;

public final class SignupProfilePresenterFactory implements Factory<DefaultProfileData> {
  private final Provider<SignupProfileController> signupProfileControllerProvider;

  public SignupProfilePresenterFactory(Provider<SignupProfileController> signupProfileControllerProvider) {
    this.signupProfileControllerProvider = signupProfileControllerProvider;
  }

  @Override
  public DefaultProfileData get() {
    // Each get() draws a controller from the provider, so reuse of that controller follows the
    // provider's scope.
    return providePresenter(signupProfileControllerProvider.get());
  }

  public static DefaultProfileData providePresenter(SignupProfileController signupProfileController) {
    DefaultProfileData instance = SignupProfileController.SignupArgs.reader.providePresenter(signupProfileController);
    // A null from the reader throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance);
  }
}

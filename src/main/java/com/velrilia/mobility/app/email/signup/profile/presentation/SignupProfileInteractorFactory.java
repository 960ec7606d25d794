/*
 * Dagger factory that yields a CountrySelectionListener: it takes a SignupProfileController from
 * its provider and hands it to SignupArgs.ArgsReader.asController, which supplies the listener.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.profile3.CountrySelectionListener;

public final class SignupProfileInteractorFactory implements Factory<CountrySelectionListener> {
  private final Provider<SignupProfileController> signupProfileControllerProvider;

  public SignupProfileInteractorFactory(Provider<SignupProfileController> signupProfileControllerProvider) {
    this.signupProfileControllerProvider = signupProfileControllerProvider;
  }

  @Override
  public CountrySelectionListener get() {
    // The provider is asked again on every get(), so whether callers share one controller depends
    // on that provider's scope.
    return provideView(signupProfileControllerProvider.get());
  }

  public static CountrySelectionListener provideView(
      SignupProfileController signupProfileController) {
    // The controller goes in unchanged, and the value returned is what gets injected as the
    // CountrySelectionListener.
    CountrySelectionListener instance = SignupProfileController.SignupArgs.ArgsReader.asController(signupProfileController);
    // If SignupArgs.ArgsReader returns null, this throws a NullPointerException instead of injecting
    // null.
    return Preconditions.checkNotNullFromProvides(instance);
  }
}

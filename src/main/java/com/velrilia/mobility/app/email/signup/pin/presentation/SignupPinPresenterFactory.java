/*
 * Dagger factory that yields a PinEntryNavigator by taking a SignupPinController from its provider
 * and passing it to the controller module's companion providePresenter.
 */
package com.velrilia.mobility.app.email.signup.pin.presentation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.pin4.PinEntryNavigator;

public final class SignupPinPresenterFactory implements Factory<PinEntryNavigator> {
  private final Provider<SignupPinController> signupPinControllerProvider;

  public SignupPinPresenterFactory(Provider<SignupPinController> signupPinControllerProvider) {
    this.signupPinControllerProvider = signupPinControllerProvider;
  }

  @Override
  public PinEntryNavigator get() {
    // A controller is requested from the provider on every get(), so whether calls share one
    // controller depends on that provider's scope.
    return providePresenter(signupPinControllerProvider.get());
  }

  public static PinEntryNavigator providePresenter(SignupPinController signupPinController) {
    PinEntryNavigator instance = SignupPinController.SignupPinModule.Companion.providePresenter(signupPinController);
    // A null from the module throws here rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance);
  }
}

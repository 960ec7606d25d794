package com.velrilia.mobility.app.email.login.presentation.newpassword;

import app.login2.SignInView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SignInView for the new-password screen from the controller's BindingModule.
 */
public final class EmailLoginNewPasswordPresenterFactory implements Factory<SignInView> {
    public static SignInView providePresenter(EmailLoginNewPasswordController emailLoginNewPasswordController) {
        // Each call asks BindingModule again and returns what Preconditions.checkNotNullFromProvides yields; no instance is kept
        // here.
        return Preconditions.checkNotNullFromProvides(EmailLoginNewPasswordController.BindingModule.Companion.bindSignInView(emailLoginNewPasswordController));
    }
}

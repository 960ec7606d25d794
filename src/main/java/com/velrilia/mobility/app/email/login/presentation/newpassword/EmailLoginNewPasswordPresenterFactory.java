package com.velrilia.mobility.app.email.login.presentation.newpassword;

import app.login2.SignInView;

import sr.d_2;
import sr.g_2;

/**
 * Supplies the SignInView for the new-password screen from the controller's BindingModule.
 */
public final class EmailLoginNewPasswordPresenterFactory implements d_2<SignInView> {
    public static SignInView providePresenter(EmailLoginNewPasswordController emailLoginNewPasswordController) {
        // Each call asks BindingModule again and returns what g_2.e yields; no instance is kept
        // here.
        return g_2.e(EmailLoginNewPasswordController.BindingModule.Companion.provideView(emailLoginNewPasswordController));
    }
}

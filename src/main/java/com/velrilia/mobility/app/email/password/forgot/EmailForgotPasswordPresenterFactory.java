package com.velrilia.mobility.app.email.password.forgot;

import app.screen2.ResetPasswordCallbacks;

import sr.g_2;

public final class EmailForgotPasswordPresenterFactory implements sr.d_2<ResetPasswordCallbacks> {
    /**
     * This screen reads from ControllerModule, not BindingModule. This factory holds no instance
     * of its own.
     */
    public static ResetPasswordCallbacks providePresenter(EmailForgotPasswordController emailForgotPasswordController) {
        return g_2.e(EmailForgotPasswordController.ControllerModule.Companion.provideView(emailForgotPasswordController));
    }
}

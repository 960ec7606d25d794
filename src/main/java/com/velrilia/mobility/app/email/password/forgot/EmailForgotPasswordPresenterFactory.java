/*
 * Supplies the ResetPasswordCallbacks for an EmailForgotPasswordController by delegating to its
 * ControllerModule companion.
 */
package com.velrilia.mobility.app.email.password.forgot;

import app.screen2.ResetPasswordCallbacks;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class EmailForgotPasswordPresenterFactory implements Factory<ResetPasswordCallbacks> {
    public static ResetPasswordCallbacks providePresenter(EmailForgotPasswordController emailForgotPasswordController) {
        // provideView runs on every call and nothing is kept here; a null result throws
        // NullPointerException rather than being injected.
        return Preconditions.checkNotNullFromProvides(EmailForgotPasswordController.ControllerModule.Companion.provideView(emailForgotPasswordController));
    }
}

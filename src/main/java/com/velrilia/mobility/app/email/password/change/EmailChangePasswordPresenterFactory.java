/*
 * Obtains the PasswordActions for an EmailChangePasswordController from its BindingModule
 * companion.
 */
package com.velrilia.mobility.app.email.password.change;

import account2.PasswordActions;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class EmailChangePasswordPresenterFactory implements Factory<PasswordActions> {
    public static PasswordActions providePresenter(EmailChangePasswordController emailChangePasswordController) {
        // Dagger's checkNotNullFromProvides throws NullPointerException if provideView returns
        // null, and otherwise hands the value back.
        return Preconditions.checkNotNullFromProvides(EmailChangePasswordController.BindingModule.Companion.provideView(emailChangePasswordController));
    }
}

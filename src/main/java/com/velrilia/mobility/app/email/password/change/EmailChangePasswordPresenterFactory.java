package com.velrilia.mobility.app.email.password.change;

import account2.PasswordActions;

import sr.g_2;

public final class EmailChangePasswordPresenterFactory implements sr.d_2<PasswordActions> {
    public static PasswordActions providePresenter(EmailChangePasswordController emailChangePasswordController) {
        return g_2.e(EmailChangePasswordController.BindingModule.Companion.provideView(emailChangePasswordController));
    }
}

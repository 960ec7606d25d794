package com.velrilia.mobility.app.email.profile.otp;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ChangeEmailOtpCodeFactory implements Factory<String> {
    /**
     * The code string is taken from the controller's ControllerBindings companion through Preconditions.checkNotNullFromProvides.
     */
    public static String provideCode(ChangeEmailOtpPasswordController changeEmailOtpPasswordController) {
        return Preconditions.checkNotNullFromProvides(ChangeEmailOtpPasswordController.ControllerBindings.Companion.provideEmail(changeEmailOtpPasswordController));
    }
}

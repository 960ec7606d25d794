package com.velrilia.mobility.app.email.profile.presentation;

import profile.ProfilePresenter;

public final class ProfilePresenterFactory implements sr.d_2<ProfilePresenter> {
    /**
     * Delegates to ControllerModule's provideProfilePresenter. No instance is held by this
     * factory.
     */
    public static ProfilePresenter providePresenter(ProfileController profileController) {
        return sr.g_2.e(ProfileController.ControllerModule.Companion.provideProfilePresenter(profileController));
    }
}

/*
 * Supplies the ProfilePresenter for a ProfileController by delegating to
 * ControllerModule.provideProfilePresenter.
 */
package com.velrilia.mobility.app.email.profile.presentation;

import profile.ProfilePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfilePresenterFactory implements Factory<ProfilePresenter> {
    public static ProfilePresenter providePresenter(ProfileController profileController) {
        // Nothing is cached between calls, and a null presenter throws NullPointerException here.
        return Preconditions.checkNotNullFromProvides(ProfileController.ControllerModule.Companion.provideProfilePresenter(profileController));
    }
}

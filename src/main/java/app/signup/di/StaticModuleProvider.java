/*
 * Creates a ProfileFormPresenter from no inputs by calling createProvisioningHelper on the
 * SignupServicesModule companion.
 */
package app.signup.di;

import signup.profile.ProfileFormPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StaticModuleProvider implements Factory<ProfileFormPresenter> {

    /**
     * A null presenter throws NullPointerException here.
     */
    public static ProfileFormPresenter create() {
         // The result passes through Preconditions.checkNotNullFromProvides.
         return Preconditions.checkNotNullFromProvides(SignupServicesModule.Companion.createProvisioningHelper());
    }
}

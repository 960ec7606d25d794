/*
 * Combines a PushProvisioning and an OtpSignupUseCaseImpl into a PushProvisioningSignupDecorator
 * through createProvisioningService on the SignupServicesModule companion. That decorator type is
 * one of the two inputs RepositoryModuleProvider takes.
 */
package app.signup.di;

import app.signup.OtpSignupUseCaseImpl;

import app.signup.PushProvisioningSignupDecorator;

import push.PushProvisioning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModuleProvider implements Factory<PushProvisioningSignupDecorator> {

    /**
     * A null decorator throws NullPointerException here.
     */
    public static PushProvisioningSignupDecorator create(PushProvisioning pushProvisioning,
            OtpSignupUseCaseImpl signupUseCase) {
         // The provided decorator passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(SignupServicesModule.Companion.createProvisioningService(pushProvisioning, signupUseCase));
    }
}

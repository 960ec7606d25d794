/*
 * Builds an OtpVerificationPresenter from an AccountRepository and a
 * PushProvisioningSignupDecorator via createAccountCoordinator on the SignupServicesModule
 * companion. The decorator argument has the same type that ServiceModuleProvider creates.
 */
package app.signup.di;

import app.account4.AccountRepository;

import app.otp2.OtpVerificationPresenter;

import app.signup.PushProvisioningSignupDecorator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModuleProvider implements Factory<OtpVerificationPresenter> {

    /**
     * A null presenter throws NullPointerException here instead of being returned.
     */
    public static OtpVerificationPresenter create(AccountRepository accountRepository,
            PushProvisioningSignupDecorator pushProvisioningSignupDecorator) {
         // The provided presenter passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(SignupServicesModule.Companion.createAccountCoordinator(accountRepository, pushProvisioningSignupDecorator));
    }
}

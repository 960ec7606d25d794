package app.signup.di;

import app.account4.AccountRepository;

import app.otp2.OtpVerificationPresenter;

import app.signup.PushProvisioningSignupDecorator;

import sr.d_2;
import sr.g_2;

public final class RepositoryModuleProvider implements d_2<OtpVerificationPresenter> {

    /**
     * The account repository and decorator are handed on in this order.
     */
    public static OtpVerificationPresenter create(AccountRepository accountRepository,
            PushProvisioningSignupDecorator pushProvisioningSignupDecorator) {
         // The provided presenter passes through g_2.e before it is returned.
         return g_2.e(SignupServicesModule.Companion.provideOtpVerificationPresenter(accountRepository, pushProvisioningSignupDecorator));
    }
}

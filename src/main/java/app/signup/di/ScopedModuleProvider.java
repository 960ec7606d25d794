package app.signup.di;

import android.app.Application;

import app.msisdn.PhoneNumberInputPresenter;

import app.payment3.PhoneNumberService;

import app.signup.OtpAuthenticationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScopedModuleProvider implements Factory<PhoneNumberInputPresenter> {

    /**
     * The three arguments are handed on in this order to createOtpVerifier.
     */
    public static PhoneNumberInputPresenter create(OtpAuthenticationService otpAuthenticationService,
            PhoneNumberService phoneNumberService, Application application) {
         // Its result passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(SignupServicesModule.Companion.createOtpVerifier(otpAuthenticationService, phoneNumberService, application));
    }
}

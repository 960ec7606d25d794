package app.signup.di;

import android.app.Application;

import app.msisdn.PhoneNumberInputPresenter;

import app.payment3.PhoneNumberService;

import app.signup.OtpAuthenticationService;

import sr.d_2;
import sr.g_2;

public final class ScopedModuleProvider implements d_2<PhoneNumberInputPresenter> {

    /**
     * The three arguments are handed on in this order to providePhoneNumberInputPresenter.
     */
    public static PhoneNumberInputPresenter create(OtpAuthenticationService otpAuthenticationService,
            PhoneNumberService phoneNumberService, Application application) {
         // Its result passes through g_2.e before it is returned.
         return g_2.e(SignupServicesModule.Companion.providePhoneNumberInputPresenter(otpAuthenticationService, phoneNumberService, application));
    }
}

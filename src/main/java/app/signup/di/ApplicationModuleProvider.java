package app.signup.di;

import android.app.Application;

import app.country.HistoricalBookingNavigation;

import app.payment3.PhoneNumberService;

import sr.d_2;
import sr.g_2;

public final class ApplicationModuleProvider implements d_2<HistoricalBookingNavigation> {

    /**
     * Both arguments go to the Companion provider in this order, unchanged.
     */
    public static HistoricalBookingNavigation create(PhoneNumberService phoneNumberService,
            Application application) {
         // The provided navigation passes through g_2.e before it is returned.
         return g_2.e(SignupServicesModule.Companion.provideHistoricalBookingNavigation(phoneNumberService, application));
    }
}

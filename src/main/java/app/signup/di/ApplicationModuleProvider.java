/*
 * Builds a HistoricalBookingNavigation from a PhoneNumberService and the Application by calling
 * createPhoneNumberInputHandler on the SignupServicesModule companion. Each call to create goes
 * through the module again, with no caching here.
 */
package app.signup.di;

import android.app.Application;

import app.country.HistoricalBookingNavigation;

import app.payment3.PhoneNumberService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModuleProvider implements Factory<HistoricalBookingNavigation> {

    /**
     * A null result throws NullPointerException here.
     */
    public static HistoricalBookingNavigation create(PhoneNumberService phoneNumberService,
            Application application) {
         // The provided navigation passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(SignupServicesModule.Companion.createPhoneNumberInputHandler(phoneNumberService, application));
    }
}

/*
 * Subclass that adds no behaviour and passes its constructor arguments straight to
 * CountryCodeViewModel, which already does the prioritizing.
 */
package app.countrycode

import android.app.Application
import app.payment3.PhoneNumberService
import priority.PrioritizedCountries

class PrioritizedCountryCodeViewModel(
    private val phoneNumberUtilWrapper: PhoneNumberService,
    private val application: Application,
    private val prioritizedCountries: PrioritizedCountries) :
    CountryCodeViewModel(phoneNumberUtilWrapper, application, prioritizedCountries)

package app.country

import android.app.Application
import app.country.model.CountryUiModel
import app.mvi.UiBinder
import app.payment3.PhoneNumberService
import app.ext.currentLocale
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the countries the phone-number library supports, named in the device language and sorted by
 * name, with the device's own country first (category "*", shown with a star).
 */
class CountryViewModel(
    private val phoneNumberService: PhoneNumberService,
    private val application: Application,
) {
    fun bind(view: CountryView): Disposable =
        UiBinder.applyUi(
            Single.fromCallable { CountryUiModel(loadCountries()) }.subscribeOn(Schedulers.io()).toObservable(),
            view.uiReactions()
        )

    private fun loadCountries(): List<Country> {
        val locale = application.currentLocale()
        val countries = phoneNumberService.getSupportedRegions2()
            .map { region -> Country.createFromLocale("+" + phoneNumberService.getCountryCodeForRegion(region), region, locale) }
            .sorted()
        return listOf(Country.fromDeviceLocale(application, phoneNumberService)) + countries
    }
}

/*
 * Builds the picker's country list and turns actions into states and effects through a reducer
 * store. The initial NoOp action starts loadCountries, which maps each supported region to a
 * Country on the io scheduler, sorts the list and feeds it back wrapped in CountriesLoaded.
 * Prioritized regions then appear twice: as starred copies at the front, in sorted order, and
 * again in their usual places. Only the reducer changes state, while the click side effect just
 * emits a CountryClickSuccess effect.
 */
package app.countrycode

import android.app.Application
import com.velrilia.mobility.app.country.api.model.Country
import app.ext.currentLocale
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.mvi.StateMachineViewModel
import app.payment3.PhoneNumberService
import priority.PrioritizedCountries
import app.store.ReducerStore

open class CountryCodeViewModel(
    private val phoneNumberUtilWrapper: PhoneNumberService,
    private val application: Application,
    private val prioritizedCountries: PrioritizedCountries
) : StateMachineViewModel<CountryCodeState, CountryCodeAction, CountryCodeEffect>() {

        class CountryCodeReducer(
            initialState: () -> CountryCodeState,
            vararg sideEffects: (Observable<CountryCodeAction>, () -> CountryCodeState) -> Observable<out CountryCodeAction>
        ) : ReducerStore<CountryCodeState, CountryCodeAction>(initialState, *sideEffects) {
            /**
             * Only CountriesLoaded replaces the state and ends loading; NoOp and clicks return the
             * state unchanged because their work happens in the side effects.
             */
            override fun reducer(state: CountryCodeState, action: CountryCodeAction): CountryCodeState = when (action) {
                is CountriesLoaded -> CountryCodeState.Content(countries = action.countries, isLoading = false)
                CountryCodeNoOp -> state
                is CountryCodeAction.OnCountryClicked -> state
            }
        }

    /**
     * These must be declared before store, since its initialiser reads them and property
     * initialisers run in order.
     */
    private val loadTransformer = ::loadCountries
    private val clickTransformer = ::handleCountryClick
    private val store = CountryCodeReducer(
        ::initialState,
        loadTransformer, clickTransformer)
        .also {
            // Every state the store reports is written to the debug log.
            it.stateListener = logger::debug
        }

    /**
     * Starting with NoOp is what triggers loadCountries.
     */
    override fun initialAction(): CountryCodeAction = CountryCodeNoOp
    override fun stateFlow(): ReducerStore<CountryCodeState, CountryCodeAction> {
        return store
    }

    /**
     * switchMapSingle drops a load still in progress when another NoOp arrives.
     */
    private fun loadCountries(actions: Observable<CountryCodeAction>, state: () -> CountryCodeState) =
        actions.ofType(CountryCodeNoOp::class.java)
            .switchMapSingle {
                Observable.fromIterable(phoneNumberUtilWrapper.getSupportedRegions2())
                    .map { regionCode -> regionCode.toCountry() }
                    .toSortedList { country1, country2 -> country1.compareTo(country2) }
                    .map { counties -> counties.prioritizeCountries() }
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn {
                        effects.accept(CountryCodeEffect.ErrorEffect.DefaultErrorEffect)
                        emptyList()
                    }
                    .map { countries -> CountriesLoaded(countries) }
            }

    private fun handleCountryClick(actions: Observable<CountryCodeAction>, state: () -> CountryCodeState): Observable<CountryCodeAction> {
        // Single.never keeps the inner single open, so this side effect never emits an action; a
        // later click disposes the pending single and sends its own effect.
        return actions.ofType(CountryCodeAction.OnCountryClicked::class.java).switchMapSingle {
            effects.accept(CountryCodeEffect.CountryClickSuccess(it.country))
            Single.never()

        }
    }

    /**
     * The calling code is "+" followed by the number the service returns for this region, passed
     * on with the current locale.
     */
    private fun String.toCountry() = Country.fromRegion("+${phoneNumberUtilWrapper.getCountryCodeForRegion(this)}", this, application.currentLocale())

    // Puts starred copies of the prioritized countries in front of the sorted list
    private fun MutableList<Country>.prioritizeCountries() = let { originalCountries ->
        originalCountries.filter { originalCountry -> prioritizedCountries.regionCodes.firstOrNull { it == originalCountry.regionCode } != null }
            .map { country -> Country.create(country.countryCode, country.regionCode, application.currentLocale(), "*") }
            .let { prioritizedCountries ->
                originalCountries.apply { addAll(0, prioritizedCountries) }.toList()
            }
    }

    companion object {

        /**
         * The store starts loading with no countries, so the view shows only the spinner until
         * CountriesLoaded arrives.
         */
        private fun initialState() =
            CountryCodeState.Content(countries = emptyList(), isLoading = true)
    }
}

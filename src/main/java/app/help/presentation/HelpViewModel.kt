/*
 * Runs the help screen as a state machine. A Dismiss action starts a load that combines contact
 * details, user id and location into SupportState.Content. The other actions become one-shot
 * SupportAction2 effects for the view. The store has two processors: the first loads details, and
 * the second performs side effects without emitting any actions. The reducer changes state only on
 * SupportDetailsLoaded. EmailSupport reads the current state and expects it to already be Content.
 */
package app.help.presentation

import app.account4.AccountRepository
import app.account4.UserSession
import app.account.currentUserId
import retry2.Option
import app.location2.LocationProvider
import app.mvi.StateMachineViewModel
import com.f2prateek.rx.preferences2.Preference
import provider.ProviderRepository
import provider2.GarviVio
import app.store.ReducerStore
import app.support.ContactInfoResolver
import com.gojuno.koptional.toOptional
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

open class HelpViewModel(
    private val contactInfoResolver: ContactInfoResolver,
    private val accountService: AccountRepository,
    private val accountRepository: UserSession,
    private val locationProvider: LocationProvider,
    private val garviVioService: ProviderRepository,
    private val appInstance: Preference<String>
) : StateMachineViewModel<SupportState, SupportAction, SupportAction2>() {

    /**
     * Ignores the state getter and turns each Dismiss into a details load.
     */
    private val loadSupportDetailsProcessor =
        { actions: Observable<SupportAction>, _: () -> SupportState ->
            loadSupportDetails(actions)
        }

    private val eventProcessor =
        { actions: Observable<SupportAction>,
          state: () -> SupportState -> state.processEffects(actions) }

    /**
     * Dismiss is also the action that triggers loadSupportDetails.
     */
    override fun initialAction(): SupportAction = SupportAction.Dismiss

    private val store =
        object : ReducerStore<SupportState, SupportAction>(::initialState, loadSupportDetailsProcessor, eventProcessor) {
            override fun reducer(state: SupportState, action: SupportAction): SupportState {
                // Every user action returns the state unchanged. Only SupportDetailsLoaded
                // produces a new state, and the logger records each result.
                return when (action) {
                    SupportAction.Dismiss,
                    is SupportAction.CallSupport,
                    is SupportAction.EmailSupport,
                    is SupportAction.ViewCustomerServiceInfo,
                    is SupportAction.ReadFaq,
                    is SupportAction.ReadTerms,
                    is SupportAction.Close -> state
                    is SupportAction.SupportDetails.SupportDetailsLoaded -> when (state) {
                        is SupportState.Content ->
                            state.copy(
                                providerContactDetails = action.contactDetails,
                                userID = action.userID,
                                appInstanceId = action.appInstanceId,
                                location = action.locationOptional.toNullable()
                            )
                        // On the first load, Empty becomes Content. Here the app instance id is
                        // read from the preference again instead of taken from the action; the
                        // Content branch above copies the action's value.
                        SupportState.Empty -> SupportState.Content(
                            providerContactDetails = action.contactDetails,
                            userID = action.userID,
                            appInstanceId = appInstance.get(),
                            location = action.locationOptional.toNullable()
                        )
                    }
                }.also { logger.debug { "state: $it" } }
            }
        }

    override fun stateFlow(): ReducerStore<SupportState, SupportAction> = store

    private fun initialState(): SupportState = SupportState.Empty

    /**
     * doOnNext runs the side effect for each action. ignoreElements then drops them all, so this
     * processor only passes completion or error through.
     */
    private fun (() -> SupportState).processEffects(actions: Observable<SupportAction>): Observable<out SupportAction> {
        return actions
            .doOnNext { action ->
                handleAction(action)
            }
            .ignoreElements()
            .toObservable()
    }

    private fun (() -> SupportState).handleAction(action: SupportAction) {
        when (action) {
            is SupportAction.CallSupport -> {
                effects.accept(
                    SupportAction2.CallSupport(action.phone))
            }

            is SupportAction.EmailSupport -> {
                // Precondition: the load must have finished. While the state is still Empty, this
                // cast throws.
                val customerSupportContentState = invoke() as SupportState.Content
                // The first preferred provider is resolved asynchronously. Its name becomes the
                // customer id, and any error yields null, so the email effect is still sent. The
                // state snapshot is taken before the provider lookup.
                garviVioService.observePreferredProvider()
                    .firstOrError()
                    .map { it.extractCustomerId().toOptional() }
                    .onErrorReturn { it.mapErrorToNull().toOptional() }
                    .subscribe { customerId -> sendSubmitEvent(customerSupportContentState, customerId.toNullable()) }
            }
            is SupportAction.ViewCustomerServiceInfo -> {
                effects.accept(SupportAction2.ViewCustomerServiceInfo(action.infoUrl))
            }
            is SupportAction.ReadFaq -> {
                effects.accept(SupportAction2.ReadFaq(action.faqUrl))
            }
            is SupportAction.ReadTerms -> {
                effects.accept(SupportAction2.ReadTerms(action.termsUrl))
            }
            is SupportAction.Close -> {
                effects.accept(SupportAction2.Dismiss)
            }
            // Remaining actions only affect the state
            else -> Unit
        }
    }

    /**
     * Every error maps to null, regardless of its type.
     */
    private fun Throwable.mapErrorToNull(): String? = null

    /**
     * appInstance is read again at send time rather than taken from content.appInstanceId.
     */
    private fun sendSubmitEvent(content: SupportState.Content, s1: String?) {
        effects.accept(
            SupportAction2.EmailSupport(
                s1,
                content.providerContactDetails,
                content.userID,
                appInstance.get(),
                content.location
            )
        )
    }

    /**
     * None gives a null customer id; Some gives the provider's name.
     */
    private fun Option<GarviVio>.extractCustomerId(): String? {
        return when (this) {
            is Option.None -> null
            is Option.Some -> value.name
        }
    }

    /**
     * switchMapSingle drops an in-flight load when a newer Dismiss arrives, so only the latest
     * result reaches the reducer.
     */
    private fun loadSupportDetails(actions: Observable<SupportAction>): Observable<out SupportAction> {
        return actions
            .ofType(SupportAction.Dismiss::class.java)
            .switchMapSingle {
                combineSupportInputs(it)
            }
    }

    /**
     * zip waits for all three sources. If any of them fails, the whole Single fails.
     */
    private fun combineSupportInputs(dismiss: SupportAction.Dismiss): Single<SupportAction.SupportDetails.SupportDetailsLoaded> {
        val contactInfoSingle = contactInfoResolver
            .resolve()
            .map { contactInfo -> contactInfo.toContactInfo() }

        // Both account outcomes fall back to the session's current user id. Example: a Failure
        // with no session user yields "".
        val userIdSingle = accountService
            .fetchAccount()
            .map { accountResult ->
                val userId = when (accountResult) {
                    is AccountRepository.AccountState.Loaded,
                    is AccountRepository.AccountState.Failure -> accountRepository.currentUserId()
                }
                userId ?: ""
            }

        // The location lookup runs on the IO dispatcher. A failure becomes an empty Optional,
        // because an Rx Single cannot emit null.
        val locationSingle = rxSingle(Dispatchers.IO) {
            val location = when (val result =
                locationProvider.currentLocation(LocationProvider.Priority.PRIORITY_BALANCED_POWER_ACCURACY)) {
                is LocationProvider.LocationResult2.LocationInformation -> result.location
                is LocationProvider.LocationResult2.LocationFailure -> null
            }
            location.toOptional()
        }

        // The app instance id is read only once all three sources have succeeded.
        return Single.zip(
            contactInfoSingle,
            userIdSingle,
            locationSingle
        ) { contactInfo, userID, locationOptional ->

            val appInstanceId = appInstance.get()

            SupportAction.SupportDetails.SupportDetailsLoaded(
                contactInfo,
                userID,
                appInstanceId,
                locationOptional
            )
        }
    }
}

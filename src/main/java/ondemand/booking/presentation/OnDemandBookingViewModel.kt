/*
 * Runs the booking form as a reducer store. Four side-effect streams (load, check, book, navigate)
 * turn incoming events into internal events and one-off effects, and the reducer folds each event
 * into BookingScreenState. The first event is Load, which fetches the leg and emits Loaded.
 * Loaded, each quantity change and each retry start a backend check, and its Checked result
 * rebuilds the payment rows and sets canBook. A book tap becomes a Pay event in navigate, and book
 * submits that payment and reports Booked. chargeableMethodId is the only state kept outside the
 * store: the reducer writes it and navigate reads it.
 */
package ondemand.booking.presentation

import app.booking.checks.PaymentResult
import app.coroutines.DispatcherSet
import app.journey2.JourneyLookup
import app.journey5.JourneyRepository
import app.mvi.StateMachineViewModel
import app.ondemand3.BookingDetails
import app.ondemand3.MiraLioEntry
import app.ondemand3.PassengerInputEntry
import app.ondemand3.TraitInputEntry
import app.res3.GooglePayApi
import app.res3.billingInfoToMap
import app.store.ReducerStore
import booking2.Booking
import booking2.BookingMethod.AcceptedPaymentOption
import booking2.BookingMethod.AcceptedPaymentOption.Chargeable.ChargeableMethod
import booking2.PaymentSource
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle
import ondemand.booking.presentation.BookingScreenState.Content
import ondemand2.BookingRepository2
import ondemand2.BookingRepository2.BookingResult

/**
 * The booking form's view model (OnDemandBookingController): loads the bookable leg of the journey, checks the
 * chosen passengers and traits with the backend (price and payment options), and books with the chosen payment.
 */
class OnDemandBookingViewModel(
    private val bookingDetails: BookingDetails,
    private val journeyLookup: JourneyLookup,
    private val onDemandService: BookingRepository2,
    private val journeyRepository: JourneyRepository,
    private val dispatchers: DispatcherSet,
) : StateMachineViewModel<BookingScreenState, BookingEvent, BookingEffect>() {

    /**
     * These are the events the view model sends to itself. They are private, so the view cannot
     * emit them.
     */
    private sealed interface Internal : BookingEvent {
        data object Load : Internal
        data class Loaded(val state: BookingScreenState) : Internal
        data class Checked(val result: PaymentResult?, val warning: BookingCheckWarning?) : Internal
        data class Booked(val result: BookingResult) : Internal
        data class Pay(val source: PaymentSource) : Internal
    }

    /**
     * Holds the card or credits account chosen on the chargeable-method screen. It stays null
     * until that choice arrives, and while it is null, booking by card or credits sends the user
     * back to choose a method.
     */
    private var chargeableMethodId: Long? = null

    /**
     * Returning Load here starts the load stream as soon as the store runs.
     */
    override fun initialAction(): BookingEvent = Internal.Load

    /**
     * switchMapSingle drops a load that is still running when a new Load arrives. loadLeg runs on
     * the default dispatcher.
     */
    private val load: (Observable<BookingEvent>, () -> BookingScreenState) -> Observable<out BookingEvent> = { actions, _ ->
        actions.ofType(Internal.Load::class.java).switchMapSingle { rxSingle(dispatchers.default) { loadLeg() } }
    }

    /** Every change of the input (and a retry) checks the booking again; a newer check drops the older one. */
    private val check: (Observable<BookingEvent>, () -> BookingScreenState) -> Observable<out BookingEvent> = { actions, state ->
        actions.filter { it is Internal.Loaded || it is BookingEvent.UpdateMiraLioQuantityEvent || it is BookingEvent.RetryBookingCheckEvent }
            .filter { state() is Content }
            .switchMapSingle {
                // The cast holds because the filter above lets events through only while the state
                // is Content. The state is read when the event arrives, not when the check
                // finishes.
                val content = state() as Content
                rxSingle(dispatchers.default) {
                    val result = journeyRepository.submitLegInput(bookingDetails.journeyId, bookingDetails.bookableLegId, content.passengersAndTraits)
                    // A failure is both sent as an effect and folded into the state as Checked, so
                    // the reducer clears checkingProcessing whether the check fails or succeeds.
                    if (result is PaymentResult.Failure) emitEffect(BookingEffect.BookingCheckFailure(result))
                    Internal.Checked(result, when {
                        // Only this one failure cause maps to NoNetwork. Every other failure gives
                        // no warning.
                        result is PaymentResult.Failure && result.cause == BookingRepository2.FailureResult.FailureSecond -> BookingCheckWarning.NoNetwork
                        // For example, a success with numberOfMissingFares = 2 shows MissingFares,
                        // and a success with 0 shows no warning.
                        result is PaymentResult.Success && result.numberOfMissingFares > 0 -> BookingCheckWarning.MissingFares
                        else -> null
                    })
                }
            }
    }

    /**
     * The state is cast to Content unchecked. switchMapSingle means that a second Pay during a
     * running submission cancels the earlier submission's coroutine.
     */
    private val book: (Observable<BookingEvent>, () -> BookingScreenState) -> Observable<out BookingEvent> = { actions, state ->
        actions.ofType(Internal.Pay::class.java).switchMapSingle { pay ->
            val content = state() as Content
            rxSingle(dispatchers.default) {
                // A null driver note is sent as an empty string.
                val result = journeyRepository.submitLegPayment(bookingDetails.journeyId, bookingDetails.bookableLegId,
                    content.passengersAndTraits, pay.source, content.driverNote.orEmpty())
                // A booking still PROCESSING leads to the scheduling screen, and any other status
                // leads to the confirmation. A BookingError opens the failure dialog for this
                // transit mode.
                when (result) {
                    is BookingResult.Success -> emitEffect(if (result.booking.status == Booking.Status.PROCESSING)
                        BookingEffect.ShowOnDemandBookingScheduling(result.booking.id) else BookingEffect.ShowBookingConfirmed(result.booking.id))
                    is BookingResult.BookingError -> emitEffect(BookingEffect.ShowBookingFailureDialog(result, content.transitMode))
                }
                // The reducer turns this into COMPLETE on success and back to IDLE for any other
                // result.
                Internal.Booked(result)
            }
        }
    }

    /** Taps that only lead elsewhere, and the book button: the chosen payment decides how the ride is paid. */
    private val navigate: (Observable<BookingEvent>, () -> BookingScreenState) -> Observable<out BookingEvent> = { actions, state ->
        actions.concatMap { event ->
            val content = state() as? Content
            // check is null until a check succeeds, which blocks the Google Pay and
            // inactive-tickets branches below.
            val check = content?.checkResult as? PaymentResult.Success
            val selected = content?.paymentMethodsSection?.selectedMethod
            // Only the Google Pay result and the payment branches return an event. Every branch
            // that only emits an effect falls through to the empty observable at the end.
            when {
                event == BookingEvent.SelectChargeablePaymentMethodEvent -> emitEffect(BookingEffect.NavigateToSelectChargeablePaymentMethod(emptyList()))
                event == BookingEvent.SelreTorEvent -> emitEffect(BookingEffect.NavigateToSelreTor)
                event == BookingEvent.BuyTicketsEvent -> emitEffect(BookingEffect.BuyCatalogProduct(
                    check?.acceptedPaymentMethods?.firstNotNullOfOrNull { it.catalogItemId }))
                // For example, with eligible tickets [A, B] this opens A with the list [A, B]. An
                // empty list does nothing.
                event == BookingEvent.ViewInactiveTicketsEvent && check != null && check.eligibleNonActiveTickets.isNotEmpty() ->
                    emitEffect(BookingEffect.NavigateToTickets(check.eligibleNonActiveTickets.first(), check.eligibleNonActiveTickets))
                event is BookingEvent.GooglePayPaymentResultEvent && event.result is GooglePayApi.PaymentResult.Success ->
                    return@concatMap Observable.just(Internal.Pay(PaymentSource.GooglePay(event.result.token, event.result.billingInfo.billingInfoToMap())))
                // A book tap is ignored unless canBook is set, and the reducer sets it only while
                // a payment method is selected.
                event == BookingEvent.TryBookTripEvent && content != null && content.canBook -> {
                    val option = (selected as? PaymentMethod.ChargeablePaymentMethod)?.paymentOption?.method
                    val id = chargeableMethodId
                    when {
                        // A deferred payment books at once with an external source. It needs
                        // neither a price nor chargeableMethodId.
                        selected is PaymentMethod.DeferredPayment -> return@concatMap Observable.just(Internal.Pay(PaymentSource.External))
                        // Google Pay first opens the payment sheet with the checked price. Its
                        // result returns as GooglePayPaymentResultEvent, which the branch above
                        // turns into Pay.
                        option == ChargeableMethod.GOOGLE_PAY && check?.price != null -> emitEffect(BookingEffect.NavigateToGooglePay(check.price))
                        option == ChargeableMethod.PAYMENT_CARD && id != null -> return@concatMap Observable.just(Internal.Pay(PaymentSource.PaymentCard(id)))
                        option == ChargeableMethod.CREDITS && id != null -> return@concatMap Observable.just(Internal.Pay(PaymentSource.Credits(id)))
                        // A card or credits method with no chosen id, or Google Pay with no price,
                        // sends the user to choose a method instead of booking.
                        option != null -> emitEffect(BookingEffect.NavigateToSelectChargeablePaymentMethod(emptyList()))
                    }
                }
            }
            // concatMap handles taps one at a time, in the order they arrive.
            Observable.empty()
        }
    }

    /**
     * The store starts in Loading and gets the four side-effect streams.
     */
    private val store: ReducerStore<BookingScreenState, BookingEvent> =
        object : ReducerStore<BookingScreenState, BookingEvent>({ BookingScreenState.Loading }, load, check, book, navigate) {
            override fun reducer(state: BookingScreenState, action: BookingEvent): BookingScreenState {
                // Loaded replaces any state, error states included. Every other event changes only
                // a Content state.
                if (action is Internal.Loaded) return action.state
                if (state !is Content) return state
                return when (action) {
                    is BookingEvent.UpdateMiraLioQuantityEvent -> state.copy(checkingProcessing = true,
                        passengersAndTraits = state.passengersAndTraits.map { if (sameEntry(it, action.miraLioEntry)) action.miraLioEntry else it })
                    // A quantity change and a retry both set checkingProcessing, and the next
                    // Checked clears it.
                    BookingEvent.RetryBookingCheckEvent -> state.copy(checkingProcessing = true)
                    is Internal.Checked -> {
                        // A failed check leaves no payment section, so canBook becomes false.
                        val section = (action.result as? PaymentResult.Success)?.let { paymentSection(it, state.paymentMethodsSection) }
                        state.copy(checkingProcessing = false, checkResult = action.result, bookingCheckWarning = action.warning,
                            paymentMethodsSection = section, canBook = section?.selectedMethod != null)
                    }
                    is BookingEvent.DriverNoteUpdatedEvent -> state.copy(driverNote = action.note)
                    is BookingEvent.PaymentMethodSelectedEvent -> state.paymentMethodsSection?.let {
                        // Marking isUserSelection lets paymentSection keep this choice across
                        // later checks. A null method turns canBook off.
                        state.copy(paymentMethodsSection = it.copy(selectedMethod = action.paymentMethod, isUserSelection = true),
                            canBook = action.paymentMethod != null)
                    } ?: state
                    is BookingEvent.ChargeablePaymentMethodSelectedEvent -> { chargeableMethodId = action.paymentMethodIdentifier; state }
                    is Internal.Pay -> state.copy(bookingProcessing = Content.ProcessingState.PROCESSING)
                    is Internal.Booked -> state.copy(bookingProcessing = if (action.result is BookingResult.Success)
                        Content.ProcessingState.COMPLETE else Content.ProcessingState.IDLE)
                    else -> state
                }
            }
        }

    override fun stateFlow(): ReducerStore<BookingScreenState, BookingEvent> = store

    /**
     * Looks the journey up locally first, and asks the backend for the leg only when that lookup
     * does not succeed.
     */
    private suspend fun loadLeg(): BookingEvent {
        val journey = (journeyLookup.findJourneyById(bookingDetails.journeyId) as? JourneyLookup.LookupResult.Success)?.journey
            ?: (onDemandService.getLeg(bookingDetails.bookableLegId) as? BookingRepository2.JourneyResult.JourneySuccess)?.journey
        // If neither source yields a journey containing the leg, loading ends in an error that
        // carries both ids.
        val leg = journey?.legs?.firstOrNull { it.id == bookingDetails.bookableLegId }
            ?: return Internal.Loaded(BookingScreenState.BookingLoadError.BookableLegNotFoundInJourney(bookingDetails.bookableLegId, bookingDetails.journeyId))
        // Missing booking options give no entries. Passenger entries come before trait entries.
        val options = leg.transitMode.bookingOptions
        val entries = options?.passengerTypes.orEmpty().map(PassengerInputEntry::fromPassenger) +
            options?.properties.orEmpty().map(TraitInputEntry::toTraitInputEntry)
        // DepartureArrivalInfo takes the destination's name and arrival time before the origin's
        // name and departure time.
        return Internal.Loaded(Content(
            Content.DepartureArrivalInfo(leg.to.name, leg.to.arrival, leg.from.name, leg.from.departure),
            entries, true, null, null, null, Content.ProcessingState.IDLE, leg.transitMode, null, false))
    }

    /**
     * Entries match only by passenger type or by trait type, never across the two kinds. An update
     * therefore replaces only the entry of its own type, and an update that matches no entry
     * leaves the list unchanged.
     */
    private fun sameEntry(a: MiraLioEntry, b: MiraLioEntry) =
        a is PassengerInputEntry && b is PassengerInputEntry && a.passengerType == b.passengerType ||
            a is TraitInputEntry && b is TraitInputEntry && a.propertyType == b.propertyType

    /** The payment rows the check accepts; the user's earlier choice stays while it is still offered. */
    private fun paymentSection(check: PaymentResult.Success, old: BookingPaymentMethodSection?): BookingPaymentMethodSection {
        // Only the first account option becomes a Passes row.
        val passes = check.acceptedPaymentOptions.filterIsInstance<AcceptedPaymentOption.AccountPaymentOption>().firstOrNull()?.let {
            PaymentMethod.Passes(it, check.qualifyingInternalPaymentMethods, check.numberOfMissingFares > 0,
                check.eligibleNonActiveTickets.isNotEmpty(), check.walletsPaymentMethods.isNotEmpty(), null)
        }
        // The first accepted option becomes the shown option, and the whole set is kept to choose
        // from.
        val chargeable = check.acceptedPaymentOptionsSet.firstOrNull()?.let {
            PaymentMethod.ChargeablePaymentMethod(null, it, check.acceptedPaymentOptionsSet)
        }
        val deferred = check.firstWalletOption?.let { PaymentMethod.DeferredPayment(it) }
        // Rows keep the order passes, chargeable, deferred, and any kind that is absent is
        // skipped.
        val methods = listOfNotNull(passes, chargeable, deferred)
        // A user's choice is kept by row kind, not by exact value. For example, if the user picked
        // deferred payment and the new check still offers a deferred row, that new row is
        // selected.
        val kept = methods.firstOrNull { old?.isUserSelection == true && it::class == old.selectedMethod?.let { m -> m::class } }
        val preferred = check.selectedPaymentOption?.let { o -> methods.firstOrNull { it.paymentOption == o } }
        // The selection falls back in order: the kept row, then the row matching the backend's
        // selected option, then the only row if there is exactly one, otherwise nothing. For
        // example, passes and deferred rows with no preference leave nothing selected, so canBook
        // is false.
        return BookingPaymentMethodSection(methods, kept ?: preferred ?: methods.singleOrNull(), kept != null)
    }
}

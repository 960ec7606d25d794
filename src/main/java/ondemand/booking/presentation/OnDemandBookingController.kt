/*
 * Runs the on-demand booking form screen. It injects its collaborators, attaches a view component
 * to the inflated view and binds the view model to it. It also implements BookingCallbacks,
 * turning each callback into navigation to a sub-screen, payment picker, Google Pay, tickets or a
 * follow-up booking route. Values that come back (saved-state entries and notes, dialog button
 * results, and the payment picker result bundle) are turned into BookingEvent messages for the
 * view model. Listening starts in onAttach and stops in onDetach, so results are only handled
 * while the view is attached. Booking failures become DialogRoute dialogs, and their action IDs
 * feed back into the dialog result observer.
 */
package ondemand.booking.presentation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navOptions
import app.base.BaseBindingFragment
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import ondemand2.BookingRepository2.BookingResult.BookingError
import ondemand2.BookingRepository2.BookingMethodResult.BookingMethodEmpty
import ondemand2.BookingRepository2.FailureResult
import ondemand2.BookingRepository2.SimpleResult
import app.ui6.BottomNavigationFactory
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.getResultLiveData
import app.conductor.nav.getRouteFromDeepLink
import app.conductor.nav.hasBackStackEntryForRoute
import app.conductor.nav.setDefaultNavAnimations
import app.dialog2.DialogRoute
import app.res3.GooglePayApi
import androidx.activity.ComponentActivity as HostActivity
import injection.inject
import app.journey.navigation.BookingConfirmedRoute
import app.journey.navigation.BookingDetailsRoute
import app.journey.navigation.BookingEditNoteRoute
import app.journey.navigation.MiraLioRoute
import app.journey.navigation.BookingRoute
import app.journey.navigation.BookingSchedulingRoute
import app.model.Money
import app.nav.PlanJourneyNavDirection
import app.ondemand.binding.BookingScreenBinding as OnDemandBookingBinding
import app.ondemand3.BookingDetails
import app.ondemand3.MiraLioEntry
import app.ondemand3.PassengerInputEntry
import app.ondemand3.TraitInputEntry
import app.ondemand.resources.LayoutIds
import app.payment.ScreenMode
import app.payment.nav.PaymentMethodsNavDirectionLegacy
import app.resources.R
import app.tapcard.ActivitiesTapCardRoute
import app.tapcard.SelreTorRoute
import app.tracking.Tracker
import app.transit4.EnrichedTransitMode
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator
import navigation2.ControllerNavigator.ControllerResultListener
import navigation2.SimpleNavOptions
import mu.KotlinLogging

/**
 * File-level logger, used only for the catalog debug message and the missing-context warning in
 * showMiraLioScreen.
 */
private val logger = KotlinLogging.logger {}

/**
 * The args Bundle goes to the base class, and ControllerArgsFactory reads the booking details back
 * out of it.
 */
class OnDemandBookingController(args: Bundle?) :
    BaseBindingFragment<OnDemandBookingBinding>(args),
    BookingCallbacks,
    ControllerResultListener {

    interface ControllerArgsFactory {
        companion object {
            /**
             * Reads BookingDetails from the controller's args through BookingRoute. requireNotNull
             * throws IllegalArgumentException when the args carry none, so the controller must be
             * created with booking details.
             */
            fun provideBookingDetails(controller: OnDemandBookingController): BookingDetails {
                return requireNotNull(BookingRoute.getBookingDetails(controller.args))
            }
        }
    }

    /**
     * These lateinit fields are filled by inject(this) in onContextAvailable; reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewComponentFactory: BookingScreenControllerBase.Builder
    lateinit var viewModel: OnDemandBookingViewModel
    lateinit var navigation: NavigationHost
    lateinit var analyticsTracker: Tracker
    lateinit var googlePayService: GooglePayApi
    lateinit var bottomNavigationFactory: BottomNavigationFactory

    /**
     * Hold the two saved-state collectors started in onAttach; they are cancelled and reset to
     * null in onDetach, so they are non-null only while attached.
     */
    private var entriesJob: Job? = null
    private var noteJob: Job? = null
    /**
     * Closure that unregisters the dialog result observer; it is set in onAttach and run and
     * cleared in onDetach.
     */
    private var removeResultObserver: (() -> Unit)? = null

    override val layoutId: Int = LayoutIds.bookingForm

    override fun onContextAvailable(context: Context) {
        // viewModel serves as the marker for whether injection already happened, so a later
        // context callback does not inject a second time and replace existing instances.
        if (!this::viewModel.isInitialized) {
            inject(this)
        }
    }

    override fun createBinding(view: View): OnDemandBookingBinding {
        return OnDemandBookingBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The view component and the view model binding both go into the same disposables
        // container, so their subscriptions share the base class's disposal.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(viewComponent)
    }

    override fun onDestroyView(view: View) {
        // Dismisses any existing ticket confirmation dialog through the navigation host before the
        // view is torn down.
        TicketConfirmationDialogController.dismissExisting(navigation.navController)

        super.onDestroyView(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // The screen event is tracked only when an activity is present; without one nothing is
        // recorded.
        activity?.let { analyticsTracker.trackEventOnActivity(it, "nav_ondemand_booking") }

        // Throws if the view has no lifecycle owner in its tree. The collectors below are tied to
        // that owner's lifecycle and are also stopped in onDetach.
        val activityRef = requireNotNull(view.findViewTreeLifecycleOwner())

        // Each emitted list is sent one entry at a time; for example, a list of two entries
        // produces two UpdateMiraLioQuantityEvent messages.
        entriesJob = activityRef.lifecycleScope.launch {
            observeSavedStateHandleFor<List<MiraLioEntry>>("key.booking_input_entries") {
                it.forEach { miraLioEntry ->
                    viewModel.send(BookingEvent.UpdateMiraLioQuantityEvent(miraLioEntry))
                }
            }
        }

        // Forwards each non-null note stored under the note key as a DriverNoteUpdatedEvent.
        noteJob = activityRef.lifecycleScope.launch {
            observeSavedStateHandleFor<String>("key.note") {
                viewModel.send(BookingEvent.DriverNoteUpdatedEvent(it))
            }
        }

        // This screen's route is used as both arguments, so only dialog results addressed to this
        // screen arrive here; a missing route throws.
        val route = requireNotNull(getRouteFromDeepLink())
        val resultLiveData = view.getResultLiveData<DialogRoute.DialogResult>(route, route)
        val resultObserver = Observer<DialogRoute.DialogResult> {
            // The dialog's actionId is matched against the private string IDs in the companion
            // object. Any other value, including dialogs that set no positive action, is ignored.
            when (it.actionId) {
                REQUEST_CODE_ERROR_COULD_NOT_BOOK_MUST_REPLAN -> {
                    val controller = findNavControllerForFragment()
                    // If the plan-journey route is already on the back stack, the stack pops back
                    // to it with inclusive false, so the plan screen itself stays.
                    if (controller?.hasBackStackEntryForRoute(PlanJourneyNavDirection.route) == true) {
                        findNavControllerForFragment()?.popBackStack(PlanJourneyNavDirection.route, false)
                    } else {
                        // Otherwise the whole back stack is replaced by a fresh bottom navigation
                        // controller, which then opens the plan URI.
                        val bottomNavigationController = bottomNavigationFactory.create()
                        bottomNavigationController.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
                            // The plan URI is opened only once the controller's view is attached,
                            // and the listener removes itself so it fires just once.
                            override fun postAttach(controller: Controller, view: View) {
                                bottomNavigationController.openUri(Uri.parse("app://plan"), null, null, false)
                                bottomNavigationController.removeLifecycleListener(this)
                            }
                        })

                        // setBackstack replaces every existing entry with this single transaction;
                        // when navController is null, nothing happens and the user stays here.
                        navigation.navController?.setBackstack(
                            listOf(
                                RouterTransaction.with(bottomNavigationController)
                                    .tag("BottomNavigationController")
                                    .pushChangeHandler(HorizontalChangeHandler())
                                    .popChangeHandler(VerticalChangeHandler())
                            ),
                            null
                        )
                    }
                }
                // A network retry dialog raised from onPaymentFailure retries the check.
                REQUEST_CODE_ERROR_NETWORK_BOOKING_CHECK -> viewModel.send(BookingEvent.RetryBookingCheckEvent)
                // A network retry dialog raised from onTransitFailure retries the booking itself.
                REQUEST_CODE_ERROR_NETWORK_BOOKING -> viewModel.send(BookingEvent.TryBookTripEvent)
            }
        }
        // The observer is tied to the view tree owner's lifecycle, and it is also removed
        // explicitly in onDetach because that owner can outlive the attachment.
        resultLiveData.observe(activityRef, resultObserver)
        removeResultObserver = { resultLiveData.removeObserver(resultObserver) }
    }

    override fun onDetach(view: View) {
        // Cancelling and nulling each job lets the next onAttach start new collectors without
        // duplicates.
        entriesJob?.cancel()
        entriesJob = null
        noteJob?.cancel()
        noteJob = null
        removeResultObserver?.invoke()
        removeResultObserver = null

        super.onDetach(view)
    }

    /**
     * Passengers and accessories share the MiraLio screen and differ only in title and analytics
     * event.
     */
    override fun updatePassengers(passengerInputEntries: List<PassengerInputEntry>) {
        analyticsTracker.trackEvent("OnDemandPassengerSectionSelected")

        showMiraLioScreen(
            screenTitleRes = R.string.ondemand_booking_passengers_title,
            miraLioEntries = passengerInputEntries
        )
    }

    override fun updateAccessories(accessoryInputEntries: List<TraitInputEntry>) {
        analyticsTracker.trackEvent("OnDemandPropertiesSectionSelected")

        showMiraLioScreen(
            screenTitleRes = R.string.ondemand_booking_properties_title,
            miraLioEntries = accessoryInputEntries
        )
    }

    /**
     * Throws when no nav controller is found. The current note is handed to the edit route, and
     * the edited value comes back through the note key collected in onAttach.
     */
    override fun updateNote(currentNote: String) {
        requireNotNull(findNavControllerForFragment()).navigate(BookingEditNoteRoute(currentNote).destination)
    }

    override fun updateAmount(amount: Money) {
        // Google Pay needs a ComponentActivity; with any other host, or none, the call silently
        // does nothing.
        val activity = this.activity as? HostActivity ?: return

        // Launched in the activity lifecycle scope, so the payment request is cancelled if the
        // activity is destroyed. Otherwise its result always reaches the view model as an event.
        activity.lifecycle.coroutineScope.launch {
            val result = googlePayService.loadPaymentData(activity, amount)

            viewModel.send(BookingEvent.GooglePayPaymentResultEvent(result))
        }
    }

    override fun onTargetController(controller: Controller) {
        // The qualifier picks ControllerResultListener's implementation for this override.
        super<ControllerResultListener>.onTargetController(controller)
    }

    override fun onResultBundle(bundle: Bundle) {
        // getInt returns 0 when the key is missing, and 0 matches no case because
        // REQUEST_CODE_PAYMENT_METHODS is 1. Any other request code is ignored as well.
        when (bundle.getInt("key.requestCode")) {
            REQUEST_CODE_PAYMENT_METHODS -> {
                // The picker result bundle is parsed, and only the chosen payment method ID is
                // forwarded to the view model.
                val navDirection = PaymentMethodsNavDirectionLegacy.getPaymentMethodPickerResult(bundle)
                viewModel.send(BookingEvent.ChargeablePaymentMethodSelectedEvent(navDirection.paymentMethodId))
            }
        }
    }

    override fun onTransitFailure(failure: BookingError, transitMode: EnrichedTransitMode) {
        // Without an activity no dialog is shown; the context is used to format the support
        // message.
        val context = this.activity ?: return

        when (failure) {
            // The error cases that set the replan action are non-dismissible, so the user can only
            // leave through the replan button handled by the result observer.
            BookingError.BookingErrorFirst -> {
                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_failed_title),
                        description = resourcesOrThrow.getString(R.string.ondemand_booking_failed_message),
                        positiveButtonText = resourcesOrThrow.getString(R.string.ondemand_booking_replan_button),
                        positiveButtonActionId = REQUEST_CODE_ERROR_COULD_NOT_BOOK_MUST_REPLAN,
                        returnResultToRoute = getRouteFromDeepLink(),
                        isDismissible = false
                    ).destination
                )
            }

            BookingError.BookingErrorSecond -> {
                // Fills the message with the transit mode's name and support phone; the phone
                // argument is null when the mode has no booking options or support entry.
                val message = context.getString(
                    R.string.ondemand_booking_failed_contact_support_message,
                    transitMode.name,
                    transitMode.bookingOptions?.support?.phone
                )

                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_failed_title),
                        description = message,
                        positiveButtonText = resourcesOrThrow.getString(R.string.ondemand_booking_replan_button),
                        positiveButtonActionId = REQUEST_CODE_ERROR_COULD_NOT_BOOK_MUST_REPLAN,
                        returnResultToRoute = getRouteFromDeepLink(),
                        isDismissible = false
                    ).destination
                )
            }

            // The third, fifth and sixth cases show dialogs without an action ID, so any button
            // result is ignored by the observer.
            BookingError.BookingErrorThird -> {
                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_error_title),
                        description = resourcesOrThrow.getString(R.string.ondemand_booking_error_message),
                        returnResultToRoute = getRouteFromDeepLink()
                    ).destination
                )

            }

            BookingError.BookingErrorFourth -> {
                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_failed_title),
                        description = resourcesOrThrow.getString(R.string.ondemand_booking_unavailable),
                        positiveButtonText = resourcesOrThrow.getString(R.string.ondemand_booking_replan_button),
                        positiveButtonActionId = REQUEST_CODE_ERROR_COULD_NOT_BOOK_MUST_REPLAN,
                        returnResultToRoute = getRouteFromDeepLink(),
                        isDismissible = false
                    ).destination
                )
            }

            BookingError.BookingErrorFifth -> {
                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_failed_title),
                        description = resourcesOrThrow.getString(R.string.ondemand_booking_failed_notice_message),
                        returnResultToRoute = getRouteFromDeepLink()
                    ).destination
                )
            }

            BookingError.BookingErrorSixth -> {
                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_failed_title),
                        description = resourcesOrThrow.getString(R.string.ondemand_booking_failed_hint_message),
                        returnResultToRoute = getRouteFromDeepLink()
                    ).destination
                )
            }

            is SimpleResult -> {
                // SimpleResult and FailureResult subtypes of BookingError are handed to the shared
                // helpers.
                showBookingCheckFailure(failure)
            }

            is FailureResult -> {
                // false selects the booking retry, so a retry button later sends TryBookTripEvent.
                showNetworkFailure(failure, false)
            }
        }
    }

    /**
     * Payment failures reuse the same helpers as transit failures.
     */
    override fun onPaymentFailure(failure: BookingMethodEmpty) {
        when (failure) {
            is FailureResult -> {
                // true selects the check retry. For example, FailureSecond here yields
                // REQUEST_CODE_ERROR_NETWORK_BOOKING_CHECK, and the observer then sends
                // RetryBookingCheckEvent.
                showNetworkFailure(failure, true)
            }

            is SimpleResult -> {
                showBookingCheckFailure(failure)
            }
        }
    }

    /**
     * Every case forces a replan. Only SimpleResultFirst uses the booking-check wording; the other
     * three share the generic booking-failed wording.
     */
    private fun showBookingCheckFailure(failure: SimpleResult) {
        when (failure) {
            SimpleResult.SimpleResultFirst -> {
                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_check_failed_title),
                        description = resourcesOrThrow.getString(R.string.ondemand_booking_check_failed_message),
                        positiveButtonText = resourcesOrThrow.getString(R.string.ondemand_booking_replan_button),
                        positiveButtonActionId = REQUEST_CODE_ERROR_COULD_NOT_BOOK_MUST_REPLAN,
                        returnResultToRoute = getRouteFromDeepLink(),
                        isDismissible = false
                    ).destination
                )
            }

            SimpleResult.SimpleResultSecond, SimpleResult.SimpleResultThird, SimpleResult.SimpleResultFourth -> {
                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_failed_title),
                        description = resourcesOrThrow.getString(R.string.ondemand_booking_failed_message),
                        positiveButtonText = resourcesOrThrow.getString(R.string.ondemand_booking_replan_button),
                        positiveButtonActionId = REQUEST_CODE_ERROR_COULD_NOT_BOOK_MUST_REPLAN,
                        returnResultToRoute = getRouteFromDeepLink(),
                        isDismissible = false
                    ).destination
                )
            }
        }
    }

    /**
     * FailureFirst and OtherFailure show the same dialog with no action ID. Only FailureSecond
     * attaches a retry ID, and isCheckFailure chooses which one.
     */
    private fun showNetworkFailure(failure: FailureResult, isCheckFailure: Boolean) {
        when (failure) {
            FailureResult.FailureFirst -> {
                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_network_error_title),
                        description = resourcesOrThrow.getString(R.string.ondemand_booking_network_error_message),
                        positiveButtonText = resourcesOrThrow.getString(R.string.ondemand_booking_network_error_button),
                        returnResultToRoute = getRouteFromDeepLink()
                    ).destination
                )
            }

            FailureResult.FailureSecond -> {
                val requestCode = if (isCheckFailure) {
                    REQUEST_CODE_ERROR_NETWORK_BOOKING_CHECK
                } else {
                    REQUEST_CODE_ERROR_NETWORK_BOOKING
                }

                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_network_error_title),
                        description = resourcesOrThrow.getString(R.string.ondemand_booking_network_error_retry_message),
                        positiveButtonText = resourcesOrThrow.getString(R.string.ondemand_booking_network_error_button),
                        positiveButtonActionId = requestCode,
                        returnResultToRoute = getRouteFromDeepLink()
                    ).destination
                )
            }

            is FailureResult.OtherFailure -> {
                findNavControllerForFragment()?.navigate(
                    DialogRoute(
                        header = resourcesOrThrow.getString(R.string.ondemand_booking_network_error_title),
                        description = resourcesOrThrow.getString(R.string.ondemand_booking_network_error_message),
                        positiveButtonText = resourcesOrThrow.getString(R.string.ondemand_booking_network_error_button),
                        returnResultToRoute = getRouteFromDeepLink()
                    ).destination
                )
            }
        }
    }

    /**
     * Opens the tap card activities screen with the card ID set as the wallet ID, fading in both
     * directions; nothing happens without an activity.
     */
    override fun selectTapCard(tapCardId: Long) {
        (activity?.requireSimpleNavController())?.navigateWithDirections(
            navDirections = ActivitiesTapCardRoute(ActivitiesTapCardRoute.Builder().setWalletId(tapCardId).arguments),
            simpleNavOptions = SimpleNavOptions(
                pushChangeHandler = FadeChangeHandler(),
                popChangeHandler = FadeChangeHandler()
            )
        )
    }

    /**
     * Tracks the purchase tap and opens the catalog accordion.
     */
    override fun selectCatalogItem(catalogItemId: Long?) {
        analyticsTracker.trackEvent("OnDemandBuyTicket")
        // A null catalogItemId sends an empty Bundle, so the catalog opens without a preselected
        // node.
        val catalogNodeAccordionNavDirection: Bundle = if (catalogItemId != null) {
            logger.debug { "Navigate to catalog with ID $catalogItemId" }
            Bundle().apply {
                putLong("catalog_node_id", catalogItemId)
            }
        } else {
            Bundle()
        }

        activity?.requireSimpleNavController()?.navigateToUri(
            Uri.parse("app://catalog/accordion"),
            catalogNodeAccordionNavDirection,
            SimpleNavOptions(
                pushChangeHandler = VerticalChangeHandler(),
                popChangeHandler = VerticalChangeHandler()
            )
        )
    }

    /**
     * Both passenger and trait entries arrive here as MiraLioEntry lists. The title resource is
     * resolved to a string before navigation.
     */
    private fun showMiraLioScreen(
        @StringRes screenTitleRes: Int,
        miraLioEntries: List<MiraLioEntry>
    ) {
        // Without an activity the title cannot be resolved, so the method logs a warning and
        // returns without navigating.
        val context = activity ?: run {
            logger.warn { "Failed to get the required context to navigate to booking input screen" }
            return
        }

        // Throws when no nav controller can be found.
        requireNotNull(findNavControllerForFragment()).navigate(
            MiraLioRoute(
                screenTitle = context.getString(screenTitleRes),
                miraLioEntries = miraLioEntries
            ).destination
        )
    }

    override fun close() {
        // Leaves the screen by navigating up; nothing happens when no nav controller is found.
        findNavControllerForFragment()?.navigateUp()
    }

    override fun onBookingConfirmed() {
        // Opens SelreTorRoute with horizontal transitions in both directions; nothing happens
        // without an activity.
        val tapCardsActivityNavDirection = SelreTorRoute()
        activity?.requireSimpleNavController()?.navigateWithDirections(
            navDirections = tapCardsActivityNavDirection,
            simpleNavOptions = SimpleNavOptions(
                pushChangeHandler = HorizontalChangeHandler(),
                popChangeHandler = HorizontalChangeHandler()
            )
        )
    }

    override fun setIgnoredPaymentMethods(ignoredPaymentMethodIdentifiers: List<Long>) {
        // activity!! throws NullPointerException when detached. The listed method IDs are passed
        // to the picker in select mode.
        activity!!.requireSimpleNavController().navigateWithDirections(
            navDirections = PaymentMethodsNavDirectionLegacy(ignoredPaymentMethodIdentifiers, ScreenMode.Select, true),
            simpleNavOptions = SimpleNavOptions(
                pushChangeHandler = HorizontalChangeHandler(),
                popChangeHandler = HorizontalChangeHandler()
            ),
            resultDestination = ControllerNavigator.ResultDestination(this, REQUEST_CODE_PAYMENT_METHODS, null)
        )
    }

    override fun retryBooking(bookingId: String) {
        // popUpTo this screen's route with inclusive true removes the booking form itself, so back
        // does not return to it; a missing route throws.
        findNavControllerForFragment()?.navigate(
            BookingSchedulingRoute(bookingId).destination,
            navOptions {
                popUpTo(requireNotNull(this@OnDemandBookingController.getRouteFromDeepLink())) {
                    inclusive = true
                }
                setDefaultNavAnimations()
            }
        )
    }

    override fun focusTicket(
        focusedTicketId: Long,
        ticketIds: List<Long>
    ) {
        // The ticket list opens as a view pager on the focused ticket, with the full ID list
        // passed as a long array.
        val arguments = Bundle().apply {
            putLong("key.selected_ticket_id", focusedTicketId)
            putLongArray("key.selected_ticket_ids", ticketIds.toLongArray())
            putInt(KEY_LIST_TYPE, LIST_TYPE_VIEW_PAGER)
        }
        val direction = SimpleNavOptions(
            pushChangeHandler = VerticalChangeHandler(),
            popChangeHandler = VerticalChangeHandler()
        )

        (activity?.requireSimpleNavController())?.navigateToUri(Uri.parse("app://tickets"), arguments, direction)
    }

    override fun onBookingSelected(bookingId: String) {
        // Like retryBooking, the booking form is popped off the back stack before showing the
        // booking details.
        findNavControllerForFragment()?.navigate(
            BookingDetailsRoute(bookingId).destination,
            navOptions {
                popUpTo(requireNotNull(this@OnDemandBookingController.getRouteFromDeepLink())) {
                    inclusive = true
                }
                setDefaultNavAnimations()
            }
        )
    }

    override fun onBookingRemoved(bookingId: String) {
        // Unlike the two similar methods, this one throws when no nav controller is found; it also
        // pops the booking form before showing the confirmation route.
        requireNotNull(findNavControllerForFragment()).navigate(
            BookingConfirmedRoute(bookingId).destination,
            navOptions {
                popUpTo(requireNotNull(this@OnDemandBookingController.getRouteFromDeepLink())) {
                    inclusive = true
                }
                setDefaultNavAnimations()
            }
        )
    }

    // Passes every non-null value stored under the key in the current back stack entry to the function.
    private suspend fun <T : Any> observeSavedStateHandleFor(key: String, function: (T) -> Unit) {
        // Returns at once when there is no nav controller or back stack entry. The flow starts at
        // null and filterNotNull drops it, so nothing passes until a value is stored, and the call
        // suspends until its job is cancelled.
        findNavControllerForFragment()?.currentBackStackEntry?.savedStateHandle
            ?.getStateFlow<T?>(key, null)
            ?.filterNotNull()
            ?.collectLatest { function(it) }
    }

    /**
     * Dagger injector contract for this controller.
     */
    interface AndroidInjectorFactory : AndroidInjector<OnDemandBookingController> {
        abstract class Builder : AndroidInjector.Factory<OnDemandBookingController>
    }

    companion object {
        /**
         * Used by focusTicket to ask the ticket list for its view pager layout.
         */
        const val LIST_TYPE_VIEW_PAGER = 2

        const val KEY_LIST_TYPE = "key.list_type"

        /**
         * These action IDs go into dialog routes and are matched again by the result observer in
         * onAttach.
         */
        private const val REQUEST_CODE_ERROR_COULD_NOT_BOOK_MUST_REPLAN = "REQUEST_CODE_ERROR_COULD_NOT_BOOK_MUST_REPLAN"
        private const val REQUEST_CODE_ERROR_NETWORK_BOOKING = "REQUEST_CODE_ERROR_NETWORK_BOOKING"
        private const val REQUEST_CODE_ERROR_NETWORK_BOOKING_CHECK = "REQUEST_CODE_ERROR_NETWORK_BOOKING_CHECK"

        /**
         * Request code paired with the payment picker's ResultDestination and checked in
         * onResultBundle.
         */
        const val REQUEST_CODE_PAYMENT_METHODS = 1
    }
}

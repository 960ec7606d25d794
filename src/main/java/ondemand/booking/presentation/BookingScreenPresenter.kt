/*
 * Draws booking screen states into a view binding and turns taps and one-shot effects into relay
 * events or BookingCallbacks calls. The Screen contract gets three things: actionStream exposes
 * the relay that carries book taps and payment-method choices, getDisposer feeds states into
 * handleViewState, and effectReaction feeds effects into handleIntent. A Content state goes
 * through renderState, which draws these sections in order: the overview, the passenger and
 * accessory groups, the info box, the note, payment options, the warning and the book button.
 * Group taps, note taps, close and the error action go straight to BookingCallbacks and skip the
 * relay. The initialized flag limits the toolbar focus event to the first Content render.
 */
package ondemand.booking.presentation

import com.jakewharton.rxrelay2.PublishRelay
import android.view.View
import androidx.core.view.isVisible
import app.booking.checks.PaymentResult
import app.ext.formatMoney
import app.ext.getFormattedString
import app.ext.getString2
import app.ext.resolveColorResourceId
import app.ext.sendFocusEventDelayed
import app.mvi.Screen
import app.mvi.UiBinder
import app.ondemand.binding.BookingScreenBinding
import app.ondemand3.MiraLioEntry
import app.ondemand3.PassengerInputEntry
import app.ondemand3.TraitInputEntry
import app.resources.ResourceIds
import app.ondemand.resources.AppColors
import app.ondemand.resources.Attr
import app.ticket.Ticket as TicketSummary
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.setCloseNavigation
import app.ui.setToolbarTitle
import app.wallet2.WalletCard
import com.velrilia.app.base.ui.widget.ErrorView
import com.velrilia.app.base.ui.widget.InfoBoxView
import com.velrilia.app.base.ui.widget.InfoBoxView.Description
import com.velrilia.mobility.app.ondemand.booking.presentation.view.BookingEntryGroupWidget
import com.velrilia.mobility.app.ondemand.widget.booking.BookingOverviewWidget
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import ondemand.booking.presentation.BookingScreenState.Content

class BookingScreenPresenter(
    private val binding: BookingScreenBinding,
    private val onDemandBookingScreenNavigation: BookingCallbacks
) : Screen<BookingScreenState, BookingEvent, BookingEffect> {
    /**
     * Backs actionStream. A PublishRelay keeps no history, so events accepted before anyone
     * subscribes are dropped, and a relay never terminates with an error.
     */
    private val events: PublishRelay<BookingEvent>
    /**
     * Built once in init and returned by every effectReaction call, while getDisposer builds a new
     * reaction on each call.
     */
    private val effects: Function<Observable<BookingEffect>, Disposable>
    /**
     * Stays false until the first Content render calls init(), and guards the one-time toolbar
     * focus event.
     */
    private var initialized = false

    init {
        events = PublishRelay.create()

        // Only the footer container receives insets, and applyBottomInset rewrites its bottom
        // padding each time insets are delivered.
        binding.footerContainer.applyEdgeToEdgeInsets { insets ->
            applyBottomInset(this, insets)
        }

        binding.toolbar.setCloseNavigation(::onCloseClicked)
        binding.btnBook.setOnClickListener(::onBookClicked)

        // The warning box style and icon are fixed here once, and renderWarning changes only its
        // text and visibility.
        binding.tvErrorInfoBox.infoStyle = InfoBoxView.InfoStyle.WARNING
        binding.tvErrorInfoBox.icon = AppColors.ic_info

        effects = UiBinder.uiReaction(::handleIntent)
    }

    override fun actionStream(): Observable<BookingEvent> = events

    override fun effectReaction(): Function<Observable<BookingEffect>, Disposable> = effects

    override fun getDisposer(): Function<Observable<BookingScreenState>, Disposable> =
            UiBinder.uiReaction(::handleViewState)

    private fun onCloseClicked(view: View?) {
        onDemandBookingScreenNavigation.close()
    }

    /**
     * A book tap becomes TryBookTripEvent on the relay, and whatever consumes actionStream decides
     * whether a booking goes ahead.
     */
    private fun onBookClicked(view: View) {
        events.accept(BookingEvent.TryBookTripEvent)
    }

    private fun onAccessoryGroupClicked(entries: List<TraitInputEntry>, view: View) {
        onDemandBookingScreenNavigation.updateAccessories(entries)
    }

    private fun onPassengerGroupClicked(list: List<PassengerInputEntry>, view: View) {
        onDemandBookingScreenNavigation.updatePassengers(list)
    }

    /**
     * A null driverNote is passed on as an empty string.
     */
    private fun onDriverNoteClicked(content: Content, view: View) {
        onDemandBookingScreenNavigation.updateNote(content.driverNote ?: "")
    }

    /**
     * Keeps the start, top and end padding and replaces only the bottom with the accumulated
     * inset, so repeated deliveries overwrite the bottom padding rather than add to it.
     */
    private fun applyBottomInset(view: View, insets: InsetsAccumulator) {
        view.setPaddingRelative(
            view.paddingStart,
            view.paddingTop,
            view.paddingEnd,
            insets.accumulatedPaddingBottom
        )
    }

    /**
     * Turns one-shot effects into BookingCallbacks calls and never touches the binding, so effects
     * do not change what is drawn.
     */
    private fun handleIntent(intent: BookingEffect) {
        when (intent) {
            is BookingEffect.NavigateToWallet -> {
                when (val wallet = intent.wallet) {
                    is WalletCard.ScanGo -> TODO()
                    is WalletCard.ScanGoLegacy -> {}
                    is WalletCard.TapCard -> onDemandBookingScreenNavigation.selectTapCard(wallet.id)
                }
            }
            is BookingEffect.BookingCheckFailure -> onDemandBookingScreenNavigation.onPaymentFailure(intent.failure.cause)
            is BookingEffect.ShowBookingConfirmed -> onDemandBookingScreenNavigation.onBookingRemoved(intent.bookingId)
            is BookingEffect.ShowBookingFailureDialog -> onDemandBookingScreenNavigation.onTransitFailure(intent.result, intent.transitMode)
            BookingEffect.NavigateToSelreTor -> onDemandBookingScreenNavigation.onBookingConfirmed()
            is BookingEffect.NavigateToTickets -> {
                // Example: focused ticket 7 among tickets 5, 7 and 9 calls focusTicket(7, [5, 7,
                // 9]), and the focused id stays in the list.
                val focusedForConfirmation = intent.focused.ticketId
                val eligibleIds = intent.all.map(TicketSummary::ticketId)
                onDemandBookingScreenNavigation.focusTicket(focusedForConfirmation, eligibleIds)
            }
            is BookingEffect.NavigateToSelectChargeablePaymentMethod -> {
                onDemandBookingScreenNavigation.setIgnoredPaymentMethods(intent.ignorePaymentMethodIdentifiers)
            }
            is BookingEffect.BuyCatalogProduct -> onDemandBookingScreenNavigation.selectCatalogItem(intent.catalogNodeId)
            is BookingEffect.ShowOnDemandDetails -> onDemandBookingScreenNavigation.onBookingSelected(intent.bookingId)
            is BookingEffect.ShowOnDemandBookingScheduling -> onDemandBookingScreenNavigation.retryBooking(intent.bookingId)
            is BookingEffect.NavigateToGooglePay -> onDemandBookingScreenNavigation.updateAmount(intent.amount)
        }
    }

    /**
     * The error view's visibility is set before the branch, so any non-error state hides it.
     * Loading changes nothing else, so the other views keep whatever the last Content render left.
     */
    private fun handleViewState(state: BookingScreenState) {
        val isError = state is BookingScreenState.BookingLoadError

        binding.errorView.isVisible = isError
        when (state) {
            BookingScreenState.Loading -> {}
            is BookingScreenState.BookingLoadError -> binding.errorView.showModel(BookingErrorContent(this))
            is Content -> {
                renderState(state)
            }
        }
    }

    /**
     * Runs on every Content state and sets each section again. The passenger and accessory groups
     * are only ever switched visible here.
     */
    private fun renderState(content: Content) {
        binding.toolbar.setToolbarTitle(
            binding.getFormattedString(
                ResourceIds.booking_toolbar_title,
                content.transitMode.name
            )
        )
        // On the first Content render only, this sends the delayed toolbar focus event and sets
        // initialized.
        if (!initialized) init()
        binding.bookingOverview.isVisible = true

        setupOverview(content)

        // Passengers and traits
        val passengers = content.passengersAndTraits.filterIsInstance<PassengerInputEntry>()
        if (passengers.isNotEmpty()) {
            binding.passengersEntryGroup.isVisible = true
            bindEntryGroup(binding.passengersEntryGroup, passengers)
            // The listener is replaced on each render and captures this render's list, so a tap
            // hands the latest passengers to the callback.
            binding.passengersEntryGroup.setOnClickListener { view ->
                onPassengerGroupClicked(passengers, view)
            }
        }
        val accessories = content.passengersAndTraits.filterIsInstance<TraitInputEntry>()
        if (accessories.isNotEmpty()) {
            binding.accessoriesEntryGroup.isVisible = true
            bindEntryGroup(binding.accessoriesEntryGroup, accessories)
            binding.accessoriesEntryGroup.setOnClickListener { view ->
                onAccessoryGroupClicked(accessories, view)
            }
        }
        // The divider appears only when both groups are visible. For example, passengers with no
        // traits leave it hidden.
        binding.bookingEntriesDivider.isVisible =
            binding.passengersEntryGroup.isVisible && binding.accessoriesEntryGroup.isVisible

        // Info blurb
        binding.infoBox.description = (
            content.transitMode.bookingOptions?.preTerms?.let { html ->
                Description.HtmlContent(html)
            }
        )
        // The icon and tint are set again on every render, and the tint is resolved from a theme
        // attribute through the view's context.
        binding.infoBox.icon = AppColors.ic_info
        binding.infoBox.iconTint = binding.infoBox.context.resolveColorResourceId(Attr.info_icon_tint)

        // Note field
        binding.driverNote.isVisible = content.transitMode.bookingOptions?.hasNote ?: false
        // The note is bound even when the field is hidden, including a null note.
        binding.driverNote.setNote(content.driverNote)
        // The listener captures this render's content, so updateNote receives the note that was
        // last rendered.
        binding.driverNote.setOnClickListener { onDriverNoteClicked(content, it) }

        // When a payment section is present, choices from the container go straight into the event
        // relay. When it is absent, the container is hidden.
        content.paymentMethodsSection?.also { paymentOptions ->
            binding.paymentOptionsContainer.setPaymentMethodSection(paymentOptions, events::accept)
        } ?: hidePaymentOptions(binding)

        renderWarning(binding, content.bookingCheckWarning)
        renderBookingButton(binding, content)
    }

    /**
     * Branches on checkResult. Success shows the price and drives the button from the processing
     * state, Failure keeps the button disabled, and any other result hides the button.
     */
    private fun renderBookingButton(binding: BookingScreenBinding, content: Content) {
        when (val result = content.checkResult) {
            is PaymentResult.Success -> {
                // A null price hides the total row. Otherwise the row's content description joins
                // the label text and the price text with a single space.
                result.price?.also { price ->
                    binding.totalRow.isVisible = true
                    binding.totalPrice.text = formatMoney(price)
                    binding.totalRow.contentDescription = "${binding.totalLabel.text} ${binding.totalPrice.text}"
                } ?: run {
                    binding.totalRow.isVisible = false
                }

                when (content.bookingProcessing) {
                    Content.ProcessingState.IDLE -> {
                        // Example: canBook true while a check is still running gives a disabled
                        // button with its text cleared and the booking progress bar shown in its
                        // place.
                        binding.btnBook.isEnabled = content.canBook && !content.checkingProcessing
                        binding.btnBook.isVisible = true
                        binding.bookingProgressBar.isVisible = content.checkingProcessing
                        if (content.checkingProcessing) {
                            binding.btnBook.text = null
                        } else {
                            binding.btnBook.setText(ResourceIds.booking_book_button)
                        }
                    }

                    // The button's enabled and visible states stay as the previous render left
                    // them, and only its text is cleared under the progress bar.
                    Content.ProcessingState.PROCESSING -> {
                        binding.bookingProgressBar.isVisible = true
                        binding.btnBook.text = null
                    }

                    Content.ProcessingState.COMPLETE -> {
                        binding.bookingProgressBar.isVisible = false
                        binding.btnBook.isEnabled = false
                    }
                }
                // The checking bar is hidden for every Success, whatever the processing state.
                binding.checkingProgressBar.isVisible = false
            }

            is PaymentResult.Failure -> {
                // While a check runs, the button is hidden and the checking bar is shown. Once it
                // ends, the button returns but stays disabled.
                binding.btnBook.isVisible = !content.checkingProcessing
                binding.totalRow.isVisible = false
                binding.btnBook.isEnabled = false
                binding.checkingProgressBar.isVisible = content.checkingProcessing
                binding.bookingProgressBar.isVisible = false
            }

            else -> {
                // Any result other than Success or Failure hides the button, total and booking
                // bar, and only the checking bar can still show.
                binding.btnBook.isVisible = false
                binding.totalRow.isVisible = false
                binding.bookingProgressBar.isVisible = false
                binding.checkingProgressBar.isVisible = content.checkingProcessing
            }
        }
    }

    /**
     * A null warning or ObviVioStatus hides the box. Every other case sets the text first and
     * then shows the box.
     */
    private fun renderWarning(binding: BookingScreenBinding, warning: BookingCheckWarning?) {
        when (warning) {
            null -> binding.tvErrorInfoBox.isVisible = false
            is BookingCheckWarning.ValidationError -> {
                binding.tvErrorInfoBox.isVisible = true
                // The warning's value is turned into text with toString and formatted into the
                // validation message.
                binding.tvErrorInfoBox.description = (
                    Description.Text(
                        binding.getFormattedString(ResourceIds.booking_warning_validation_error, warning.value.toString())
                    )
                )
            }
            BookingCheckWarning.MissingFares -> {
                binding.tvErrorInfoBox.description = (
                    Description.Text(binding.getString2(ResourceIds.booking_warning_missing_fares))
                )
                binding.tvErrorInfoBox.isVisible = true
            }
            BookingCheckWarning.NoNetwork -> {
                binding.tvErrorInfoBox.description = (
                    Description.Text(binding.getString2(ResourceIds.booking_warning_no_network))
                )
                binding.tvErrorInfoBox.isVisible = true
            }
            BookingCheckWarning.TimedOut -> {
                binding.tvErrorInfoBox.description = (
                    Description.Text(binding.getString2(ResourceIds.booking_warning_timed_out))
                )
                binding.tvErrorInfoBox.isVisible = true
            }
            BookingCheckWarning.ExpiredWithNote -> {
                // The note string is resolved first and passed as the format argument of the
                // expired message.
                binding.tvErrorInfoBox.description = (
                    Description.Text(
                        binding.getFormattedString(
                            ResourceIds.booking_warning_expired_with_note,
                            binding.getString2(ResourceIds.booking_warning_expired_note)
                        )
                    )
                )
                binding.tvErrorInfoBox.isVisible = true
            }
            BookingCheckWarning.ObviVioStatus -> {
                binding.tvErrorInfoBox.isVisible = false
            }
        }
    }

    /**
     * Called from renderState rather than the constructor's init block, and setting the flag keeps
     * the focus event to once per presenter.
     */
    private fun init() {
        binding.toolbar.sendFocusEventDelayed()
        initialized = true
    }

    private fun hidePaymentOptions(binding: BookingScreenBinding) {
        binding.paymentOptionsContainer.isVisible = false
    }

    /**
     * Sets the end time before the start time. Each pairs the stop name with its effective time
     * and view model, and the leg is then tinted with the transit mode's colour.
     */
    private fun setupOverview(content: Content) {
        binding.bookingOverview.setEndTime(
            content.departureArrivalInfo.arrivalName,
            BookingOverviewWidget.BookingTime.DateTimeRange(
                content.departureArrivalInfo.arrival.effectiveTime,
                content.departureArrivalInfo.arrivalViewModel
            )
        )
        binding.bookingOverview.setStartTime(
            content.departureArrivalInfo.departureName,
            BookingOverviewWidget.BookingTime.DateTimeRange(
                content.departureArrivalInfo.departure.effectiveTime,
                content.departureArrivalInfo.departureViewModel
            )
        )
        binding.bookingOverview.setLegColor(content.transitMode.color)
    }

    /**
     * Example: quantity 2 and name Adult give "2 x Adult".
     */
    private fun formatEntry(entry: MiraLioEntry): CharSequence {
        return "${entry.quantity} x ${entry.name}"
    }

    /**
     * Joins the formatted entries with a comma and a space, for example "2 x Adult, 1 x Child".
     */
    private fun formatEntryNames(list: List<MiraLioEntry>): String {
        return list.joinToString(separator = ", ") { element ->
            formatEntry(element)
        }
    }

    private fun bindEntryGroup(entryGroup: BookingEntryGroupWidget, entries: List<MiraLioEntry>) {
        // Drops entries whose quantity is zero or below, and clears the subtitle with null if none
        // remain. Example: Adult 2 and Child 0 give the subtitle "2 x Adult".
        val onlyRequestedEntries = entries.filter { it.quantity > 0 }
        entryGroup.setSubtitle(if (onlyRequestedEntries.isNotEmpty()) formatEntryNames(onlyRequestedEntries) else null)
    }

    /**
     * Error model for the load-error state. Its title, description and button label are resolved
     * once when it is built, and its action closes the screen through the same callback as the
     * toolbar.
     */
    private class BookingErrorContent(
        presenter: BookingScreenPresenter
    ) : ErrorView.ErrorModel {

        override val title: CharSequence = presenter.binding.getString2(ResourceIds.booking_error_title)
        override val description: CharSequence = presenter.binding.getString2(ResourceIds.booking_error_description)
        private val buttonText = presenter.binding.getString2(ResourceIds.booking_error_action)
        private val action: () -> Unit = { presenter.onDemandBookingScreenNavigation.close() }

        override fun getAction(): () -> Unit = action

        override fun getActionLabel(): CharSequence = buttonText
    }
}

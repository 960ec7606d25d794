/*
 * Drives one ticket's details page. It forwards activation requests from the sections view to its
 * action stream, renders incoming DetailsState values, and reacts to ActivationState effects with
 * tracking, a review prompt or toasts. getDisposer joins state with page events from
 * pageChangeRelay, so accessibility text, orientation lock and brightness are only applied once
 * both a page event and ticket content exist. The immersive image listener set up in init
 * collapses and restores the app bar. All subscriptions made in getDisposer go into one
 * CompositeDisposable that is handed back to the caller.
 */
package app.tickets2

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import androidx.core.view.ViewCompat
import androidx.core.view.AccessibilityDelegateCompat
import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.ticket.accessibility.TicketA11yInfoLongForm
import app.lifecycle.ScreenIds
import app.mvi.Screen
import app.mvi.UiBinder
import app.mvi.bindUi
import app.mvi.uiCompose
import app.order.TicketDetailsModel
import app.resources.R
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui.binding3.ImmersiveDetailsBinding
import com.google.android.material.appbar.AppBarLayout
import dk.velrilia.projects.dart.legacy.feature.tickets.details.presentation.widget.ImmersiveImageLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.plusAssign
import ticketstatus.TicketDetailsSections

/**
 * parentView may be null, and then appBarLayout and viewPager stay null, so the app bar and paging
 * changes in the immersive listener do nothing.
 */
internal class TicketDetailsPresenter(
    private val binding: ImmersiveDetailsBinding,
    private val ticketId: Long,
    profileImageClickListener: (String) -> Unit,
    private val analyticsTracker: Tracker,
    mediaDataSourceFactory: com.google.android.exoplayer2.upstream.DataSource.Factory,
    private val pageChangeRelay: Relay<TicketDetailsController.Event>,
    private val launchInAppReview: () -> Unit,
    private val parentView: View?,
    private val lockOrientation: (Boolean) -> Unit,
    private val toggleMaxBrightness: (Boolean) -> Unit
) : Screen<DetailsState, TicketAction, ActivationState> {

    // Whether the app bar was fully expanded when entering immersive mode
    private var orientationLocked: Boolean? = null

    /**
     * Every TicketAction from the sections passes through this relay. A PublishRelay keeps no
     * buffer, so actions accepted before actionStream is subscribed are lost.
     */
    private val effectsRelay = PublishRelay.create<TicketAction>()

    /**
     * Exposed only as an Observable, so callers can subscribe to actions but cannot push any.
     */
    private val stateStream: Observable<TicketAction> = effectsRelay

    /**
     * Looked up once at construction. Stays null if parentView is null or holds no view with that
     * id.
     */
    private var appBarLayout: AppBarLayout? = parentView?.findViewById<AppBarLayout>(ScreenIds.appBarLayout)
    private var viewPager: ViewPager2? = parentView?.findViewById<ViewPager2>(ScreenIds.viewPager)

    private val ticketSection: TicketDetailsSections

    init {
        // The whole listener setup is skipped when the binding has no immersive image layout.
        binding.immersiveImageLayout?.let {
            it.setImmersiveA11YPaneTitle(it.resources.getString(R.string.app_ticket_qr_expand_action))
            it.addStateListener { immersiveState ->
                when (immersiveState) {
                    ImmersiveImageLayout.ImmersiveState.NORMAL,
                    ImmersiveImageLayout.ImmersiveState.IMMERSIVE -> Unit
                    ImmersiveImageLayout.ImmersiveState.TO_IMMERSIVE -> {
                        // height minus bottom is 0 only when the bar sits fully expanded. For
                        // example, height 200 and bottom 200 gives true, while a bar scrolled up
                        // by 50 has bottom 150 and gives false. With no app bar the result is
                        // null.
                        orientationLocked = appBarLayout?.let {
                            (it.height - it.bottom) == 0
                        }
                        // The flag is read before collapsing, so it records the bar's state on
                        // entry to immersive mode.
                        appBarLayout?.setExpanded(false)
                    }
                    ImmersiveImageLayout.ImmersiveState.FROM_IMMERSIVE -> {
                        // Re-expands only when the bar was fully expanded on entry. Both false and
                        // null leave it collapsed.
                        if (orientationLocked == true) {
                            appBarLayout?.setExpanded(true)
                        }
                    }
                }

                // Paging and nested scrolling are turned off in TO_IMMERSIVE, IMMERSIVE and
                // FROM_IMMERSIVE, and turned back on only in NORMAL.
                viewPager?.isUserInputEnabled = immersiveState == ImmersiveImageLayout.ImmersiveState.NORMAL
                binding.scrollView?.isNestedScrollingEnabled = immersiveState == ImmersiveImageLayout.ImmersiveState.NORMAL
            }
        }

        // Orientation is read once here. The sections are built for it, and this class does not
        // rebuild them later.
        val portrait = isPortrait(binding.root.context)
        val inflater = LayoutInflater.from(binding.root.context)
        // The first callback activates this ticketId and the second sends Idle.
        ticketSection = TicketDetailsSections(
            portrait,
            { effectsRelay.accept(TicketAction.ActivateTicket(ticketId)) },
            { effectsRelay.accept(TicketAction.Idle) },
            profileImageClickListener,
            inflater,
            binding.contentLayout!!,
            mediaDataSourceFactory,
            binding.immersiveImageLayout,
            binding.detailsBinding,
            parentView
        )
    }

    /**
     * For TicketActivated, sends one analytics event named by whether activation ran offline, with
     * the ticket id as item_id, and then launches the in-app review.
     */
    private val effectsStream = UiBinder.uiReaction<ActivationState> { effect ->
        logger.debug { "React. TicketId: $ticketId, effect: $effect" }
        when (effect) {
            is ActivationState.TicketActivated -> {
                val eventName = if (effect.offlineActivation) {
                    "TicketActivatedOffline"
                } else {
                    "TicketActivatedOnline"
                }
                analyticsTracker.trackEventWithParameters(eventName,
                        listOf(TrackingParameter.createTextParameter("item_id", ticketId.toString())))

                launchInAppReview()
            }
            // Cancelled and Loading both show the same generic error toast.
            ActivationState.Cancelled -> Toast.makeText(binding.root.context, R.string.app_generic_error_title, Toast.LENGTH_SHORT)
                    .show()
            ActivationState.Loading -> Toast.makeText(binding.root.context, R.string.app_generic_error_title, Toast.LENGTH_SHORT)
                    .show()
            // Failed only logs, and the user sees nothing.
            ActivationState.Failed ->
                logger.debug { "Sync of QR validation for ticket $ticketId failed." }
        }
    }

    override fun effectReaction(): Function<Observable<ActivationState>, Disposable> = effectsStream

    override fun actionStream(): Observable<TicketAction> = stateStream

    /**
     * Builds every state binding for one subscription of the state stream. Disposing the returned
     * CompositeDisposable ends all of them together.
     */
    override fun getDisposer(): Function<Observable<DetailsState>, Disposable> = Function { state ->
        val disposables = CompositeDisposable()

        // Only Content states pass through. Empty and Error never reach the sections or the
        // page-event work.
        val tickedDetails = state.ofType<DetailsState.Content>().map { it.uiModel }

        // Emits nothing until pageChangeRelay has fired and content has arrived at least once.
        // After that it re-emits on each new value from either side, always paired with the latest
        // from the other.
        val pageWithDetails = Observables.combineLatest(pageChangeRelay, tickedDetails)

        // Each SetPageTitle event, together with the latest content, rebuilds the accessibility
        // text and hands it back through the event's callback. Close is ignored.
        disposables += pageWithDetails.bindUi(
            UiBinder.uiReaction { (event, details) ->
                when (event) {
                    is TicketDetailsController.Event.SetPageTitle ->
                        applyAccessibility(binding.root, details.a11yInfo, event.setPageA11YTitle)
                    TicketDetailsController.Event.Close -> Unit
                }
            }
        )

        // The same combined stream drives orientation lock and screen brightness through
        // bindUiCompose.
        disposables += pageWithDetails.bindUi(bindUiCompose())

        // Renders visibility and error text for every state, including Empty and Error, which the
        // content streams filter out.
        disposables += state.bindUi(bindState())

        disposables += state.bindUi(bindState())

        // The sections render each new content model through their own binder.
        disposables += tickedDetails.bindUi(ticketSection.createBinder())

        // Starts the sections on SetPageTitle and stops them on Close. This does not depend on
        // content, so it runs even before any ticket model arrives.
        disposables += pageChangeRelay.bindUi(UiBinder.uiReaction { event ->
            when (event) {
                is TicketDetailsController.Event.SetPageTitle -> ticketSection.onStart()
                TicketDetailsController.Event.Close -> ticketSection.onStop()
            }
        })

        disposables
    }

    /**
     * For SetPageTitle, subscribes the lock and brightness callbacks to the current model's
     * streams. For Close, each branch adds Disposables.empty(), so both when expressions still
     * yield a Disposable.
     */
    fun bindUiCompose(): Function<Observable<Pair<TicketDetailsController.Event, TicketDetailsModel>>, Disposable> =
        uiCompose { (controllerEvent, ticketModel) ->
            this += when (controllerEvent) {
                is TicketDetailsController.Event.SetPageTitle -> {
                    // The orientation lock is on while a QR code applies or the ticket has no
                    // validation.
                    combineAllLatest(
                        lockedStateOf(ticketModel),
                        emptyAddressState(ticketModel)
                    ).bindUi(UiBinder.uiReaction { lockOrientation(it) })
                }
                TicketDetailsController.Event.Close -> Disposables.empty()
            }
            // Brightness follows only the QR state, not the missing landscape section. For
            // example, a NotApplicable QR state with no landscape section gives lock true but
            // brightness false.
            this += when (controllerEvent) {
                is TicketDetailsController.Event.SetPageTitle -> {
                    lockedStateOf(ticketModel)
                        .bindUi(UiBinder.uiReaction { toggleMaxBrightness(it) })
                }
                TicketDetailsController.Event.Close -> Disposables.empty()
            }
        }

    /**
     * Acts as an OR over the latest value of each source, but emits only after every source has
     * emitted at least once. So a QR stream that has not emitted yet holds back the lock, even
     * when the landscape section is missing.
     */
    private fun combineAllLatest(vararg sources: Observable<Boolean>): Observable<Boolean> =
        Observable.combineLatest(sources) { inputs: Array<Any> ->
            // True as soon as any of the sources is true
            inputs.filterIsInstance<Boolean>().firstOrNull { it } ?: false
        }

    /**
     * Content shows the content layout and hides the title. Empty and Error show the title
     * instead, but only Error sets its text, so Empty keeps whatever text the title already had.
     */
    private fun bindState(): Function<Observable<DetailsState>, Disposable> = UiBinder.uiReaction { state ->
        logger.debug { "Rendering TicketId: $ticketId, state: $state" }
        binding.contentLayout?.isVisible = state is DetailsState.Content
        binding.titleText?.isVisible = state !is DetailsState.Content

        when (state) {
            DetailsState.Empty -> Unit
            is DetailsState.Content -> Unit
            is DetailsState.Error -> binding.titleText?.text = binding.root.context.getString(R.string.app_generic_error_title)
        }
    }

    private fun applyAccessibility(ticketDetailsView: View, a11yInfo: TicketA11yInfoLongForm, setPageA11YTitle: (String) -> Unit) {
        // The title and summary are joined as "title, summary". The result becomes both the view's
        // content description and the page title.
        val title = a11yInfo.buildDescription(ticketDetailsView.context)

        val description = "$title, ${a11yInfo.buildSummary(ticketDetailsView.context)}"

        // On each accessibility-focus event, the delegate rebuilds the summary and resets the
        // description. The page title passed below keeps the text built at bind time.
        ViewCompat.setAccessibilityDelegate(ticketDetailsView, object : AccessibilityDelegateCompat() {
            override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onPopulateAccessibilityEvent(host, event)
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    host.contentDescription = "$title, ${a11yInfo.buildSummary(ticketDetailsView.context)}"
                }
            }
        })

        // Set right away, so the view has a description before its first focus event.
        ticketDetailsView.contentDescription = description

        setPageA11YTitle(description)
    }

    /**
     * This is true whenever a QR state other than NotApplicable is emitted. distinctUntilChanged
     * stops repeats from re-triggering the lock and brightness.
     */
    private fun lockedStateOf(ticketDetails: TicketDetailsModel): Observable<Boolean> =
        ticketDetails.statusSection.portraitSection.qrDetails.map { qrDetails ->
            qrDetails != TicketDetailsModel.QrDetailsState.NotApplicable
        }.distinctUntilChanged()

    /**
     * Emits a single value and completes at once: true when the model has no landscape section,
     * false otherwise.
     */
    private fun emptyAddressState(ticketDetails: TicketDetailsModel): Observable<Boolean> =
        Observable.just(ticketDetails.statusSection.landscapeSection == null)

    /**
     * Any orientation other than portrait, including undefined, counts as not portrait.
     */
    private fun isPortrait(context: Context): Boolean = context.resources.configuration.orientation == ORIENTATION_PORTRAIT

    companion object
}

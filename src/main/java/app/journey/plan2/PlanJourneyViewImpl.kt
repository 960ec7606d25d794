/*
 * Presents journey planning as one screen over an origin/destination selector, a list of journeys,
 * an announcement banner and an error view. Click handlers turn user input into NorreTorAction
 * values on a relay or into direct navigator calls. Each PlanJourneyState from the stream bound
 * through getDisposer is drawn by renderState. NorreTorResult effects bound through effectReaction
 * become navigator calls. The userScrolling flag is shared between the scroll listener and
 * renderState: a Loading state clears it, any scroll state change sets it, and while it is false a
 * Content render scrolls the list to the top. Journey rows report taps through selectionRelay,
 * whose subscription is owned by the injected CompositeDisposable.
 */
package app.journey.plan2

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding4.OriginDestinationBinding
import app.datetime.formatShortWeekdayMonthDay
import app.datetime.formatTimeWithLocale
import app.datetime.isZonedDateTimeToday
import app.ext.currentLocale
import app.ext.getString3
import app.ext.isAccessibilityServiceEnabled
import app.image.createAlternatingSpannableForView
import app.journey.display.AnnouncementItem
import app.journey.model.Journey
import plan.PlanJourneyGroupHeaderItem
import plan.PlanJourneyItem
import app.mvi.Screen
import app.mvi.UiBinder
import drawables.DrawableIds
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.translations.R.string as strings
import icons.AppColors
import app.ui.InsetsAccumulator
import app.ui.applyInsets
import app.ui.components.AlertComponent
import app.ui.components.AlertLevel
import app.ui3.VerticalSpacingDecoration
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory
import com.velrilia.app.base.ui.widget.OriginDestinationSelector
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import com.velrilia.mobility.app.norretor.TravelCriteria
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.time.ZonedDateTime
import java.util.Date

/**
 * Screen that renders PlanJourneyState into the origin/destination views, reports user input as
 * NorreTorAction on actionStream and turns NorreTorResult effects into navigation.
 */
class PlanJourneyViewImpl(
    private val binding: OriginDestinationBinding,
    private val planJourneyNavigation: NorreTorNavigator,
    private val errorModelFactory: ErrorModelFactory,
    private val analyticsTracker: Tracker,
    private val compositeDisposable: CompositeDisposable
) : Screen<PlanJourneyState, NorreTorAction, NorreTorResult> {
    /**
     * A PublishRelay replays nothing, so an action accepted before actionStream has a subscriber
     * is dropped. actionStream hands out this same relay instance.
     */
    private val intentRelay: Relay<NorreTorAction> = PublishRelay.create()
    override fun actionStream(): Observable<NorreTorAction> = intentRelay
    /**
     * Passed into every PlanJourneyItem, so a tapped row emits its Journey here, and
     * onResultSelected turns it into navigation.
     */
    private val selectionRelay = PublishRelay.create<Journey>()

    /**
     * The only Section in the adapter holds every journey row and group header. renderState clears
     * it on Loading and replaces its contents on Content.
     */
    private val journeyAdapter = Section()
    /**
     * A fresh view id is generated for the root each time this class is constructed.
     */
    private val rootLayout: ConstraintLayout = binding.root.apply { id = View.generateViewId() }
    private val context = rootLayout.context

    /**
     * Reset only by a Loading state and set by scrollListener. While it is false, a Content render
     * scrolls to position 0, so results the user has already scrolled through keep their position.
     */
    private var userScrolling = false
    /**
     * Any change of scroll state, whatever the new state value, counts as the user having
     * scrolled.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            userScrolling = true
        }
    }

    init {

        // The app bar takes the accumulated top inset as its top padding, and the list takes the
        // bottom inset, through the helpers at the end of the class.
        binding.appBar.applyInsets { insets -> applyTopInsets(this, insets) }

        binding.recyclerView.applyInsets { insets -> applyBottomInsets(binding, this, insets) }

        // Each selector element is wired here. Origin, destination, departure-time and swap clicks
        // become NorreTorAction values. Navigation and time-section clicks go straight to the
        // navigator without passing through the action stream.
        binding.selector.setNavIconEnabled(true)
        binding.selector.setNavIconOnClickListener(this::onNavigationClick)
        binding.selector.setElementClickListener(OriginDestinationSelector.InputElement.ORIGIN, this::onOriginClick)
        binding.selector.setElementClickListener(OriginDestinationSelector.InputElement.DESTINATION, this::onDestinationClick)
        binding.selector.setTimeSectionEnabled(true)
        // Each listener is registered together with a label string resolved through getString3.
        binding.selector.setTimeClickListener(binding.getString3(strings.departureLabel), this::onDepartureTimeClick)
        binding.selector.setFilterClickListener(binding.getString3(strings.timeSectionLabel), this::onTimeSectionClick)
        binding.selector.setSwapVisible(true, strings.timeSectionPlaceholder)
        // The swap element calls onFindingJourneyClick, which hides the title before emitting
        // OnSwapClicked.
        binding.selector.setSwapClickListener(binding.getString3(strings.arrivalLabel), this::onFindingJourneyClick)

        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.addItemDecoration(
            VerticalSpacingDecoration(binding.root.resources.getDimensionPixelSize(
                app.ui.R.dimen.spacing) ))
        // Wrapping the single Section in a GroupAdapter means later updates only touch
        // journeyAdapter, and setHideWhenEmpty keeps it from showing anything when it has no rows.
        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        groupAdapter.add(journeyAdapter)
        journeyAdapter.setHideWhenEmpty(true)

        // The subscription exists before any row is created. It is added to compositeDisposable
        // below, so it lives as long as that container.
        val selectionSubscription = selectionRelay.subscribe(this::onResultSelected)
        binding.recyclerView.adapter = groupAdapter

        // When an accessibility service is on, the item animator is removed and row changes appear
        // without animation.
        if (context.isAccessibilityServiceEnabled()) {
            binding.recyclerView.itemAnimator = null
        }

        compositeDisposable.add(selectionSubscription)

        // Removing before adding keeps the listener registered at most once on this RecyclerView.
        binding.recyclerView.removeOnScrollListener(scrollListener)
        binding.recyclerView.addOnScrollListener(scrollListener)

        // Gives each input element its own accessibility label and hint.
        binding.selector.setInputAccessibility(
            OriginDestinationSelector.InputElement.ORIGIN,
            binding.getString3(strings.originLabel),
            binding.getString3(strings.originHint)
        )

        binding.selector.setInputAccessibility(
            OriginDestinationSelector.InputElement.DESTINATION,
            binding.getString3(strings.destinationLabel),
            binding.getString3(strings.destinationHint))
    }

    /**
     * Built once when the object is constructed, so every call to effectReaction returns the same
     * Function instance.
     */
    private val effectBinder: Function<Observable<NorreTorResult>, Disposable> =
        UiBinder.uiReaction(this::handleEffect)

    /**
     * With exactly one item, the warning alert shows that item's body, falling back to its title
     * when the body is null. With any other count, the alert content is empty and dismissing it
     * opens the full list. For example, with three items, dismissing calls showAnnouncements with
     * all three.
     */
    @Composable
    private fun AnnouncementUI(items: List<AnnouncementItem>) {
        val title = stringResource(strings.announcementTitle)
        val text = stringResource(strings.announcementBody)
        if (items.size == 1) {
            val item = items.first()
            AlertComponent(
                alertLevel = AlertLevel.WARNING,
                title = title,
                text = text,
                content = {
                    Text(
                        text = item.body ?: item.title,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )
        } else {
            AlertComponent(
                alertLevel = AlertLevel.WARNING,
                title = title,
                text = text,
                onDismiss = { planJourneyNavigation.showAnnouncements(items) },
                content = {}
            )
        }
    }

    /**
     * Each string becomes one text entry of a single TYPE_ANNOUNCEMENT event sent through the
     * system AccessibilityManager. Nothing is sent when no accessibility service is enabled.
     */
    private fun announceAccessibility(announcementTextList: List<String>) {
        // Only announce if accessibility services are enabled
        if (rootLayout.context.isAccessibilityServiceEnabled()) {
            val accessibilityEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            accessibilityEvent.className = binding.recyclerView.javaClass.name
            accessibilityEvent.packageName = binding.recyclerView.context.packageName
            accessibilityEvent.text.addAll(announcementTextList)
            val manager = rootLayout.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            manager.sendAccessibilityEvent(accessibilityEvent)
        }
    }

    /**
     * Opens the announcement for the tapped journey, using only its id.
     */
    private fun onResultSelected(journey: Journey) {
        planJourneyNavigation.openAnnouncement(journey.id)
    }

    /**
     * The navigation icon dismisses through the navigator directly.
     */
    private fun onNavigationClick(view: View) {
        planJourneyNavigation.onDismiss()
    }


    private fun onOriginClick(view: View) {
        intentRelay.accept(NorreTorAction.OnChangeOriginClicked)
    }

    private fun onDestinationClick(view: View) {
        intentRelay.accept(NorreTorAction.OnChangeDestinationClicked)
    }

    private fun onDepartureTimeClick(view: View) {
        intentRelay.accept(NorreTorAction.OnTravelTimeClicked)
    }

    /**
     * Opens plan selection directly, without passing through the action stream.
     */
    private fun onTimeSectionClick(view: View) {
        planJourneyNavigation.openPlanSelection()
    }

    private fun onFindingJourneyClick(view: View) {
        binding.titleText.visibility = View.GONE
        intentRelay.accept(NorreTorAction.OnSwapClicked)
    }

    /**
     * Each call wraps renderState in a new binder, unlike effectReaction, which reuses one.
     */
    override fun getDisposer(): Function<Observable<PlanJourneyState>, Disposable> {
        return UiBinder.uiReaction(this::renderState)
    }

    override fun effectReaction(): Function<Observable<NorreTorResult>, Disposable> {
        return effectBinder
    }

    /**
     * Every effect is logged. The two result types listed here map to picker navigation, and the
     * picker receives the effect's source or its start time and travel criteria.
     */
    private fun handleEffect(effect: NorreTorResult) {
        logger.info { "effect: $effect" }
        when (effect) {
            is NorreTorResult.OnChangeOriginDestinationClicked -> planJourneyNavigation.openOriginDestinationPicker(effect.source)
            is NorreTorResult.OnTravelTimeClicked ->
                planJourneyNavigation.showTravelTimePicker(effect.startDateTime, effect.travelCriteria)
        }
    }

    /**
     * renderState calls this for every state, so the PlanTripTimeSelected event is tracked on each
     * render, not only when the user picks a time. For today, only the locale-formatted time is
     * shown. For any other day, the short weekday/month/day is appended after a comma. The
     * departureArrival resource is then used as a format string with that text as its single
     * argument.
     */
    private fun setTimeSection(dateTime: ZonedDateTime, departureArrival: Int) {
        analyticsTracker.trackEvent("PlanTripTimeSelected")
        val time = if (dateTime.isZonedDateTimeToday())
            Date
                .from(dateTime.toInstant())
                .formatTimeWithLocale(binding.root.context, binding.root.context.currentLocale())
        else {
            val date = Date.from(dateTime.toInstant())
            val dateTimeString = date
                .formatTimeWithLocale(binding.root.context, binding.root.context.currentLocale())
            "$dateTimeString, ${date.formatShortWeekdayMonthDay(binding.root.context)}"
        }
        val timeString = binding.root.context.getString(departureArrival)
        binding.selector.setTimeSectionText(String.format(timeString, time))
    }

    /**
     * MyLocation, Home and Work show fixed text and icons. A Place shows its own name, or the
     * placeFallback string when the name is null or blank, and has its icon cleared to null.
     */
    private fun setInputSelection(
        inputElement: OriginDestinationSelector.InputElement,
        planJourneySelection: PlanJourneySelection) = when (planJourneySelection) {
        is PlanJourneySelection.MyLocation -> {
            binding.selector.setElementTextRes(inputElement, strings.myLocation)
            binding.selector.setElementIcon(inputElement, AppColors.MY_LOCATION)
        }
        is PlanJourneySelection.Home -> {
            binding.selector.setElementTextRes(inputElement, strings.home)
            binding.selector.setElementIcon(inputElement, DrawableIds.HOME)
        }
        is PlanJourneySelection.Work -> {
            binding.selector.setElementTextRes(inputElement, strings.work)
            binding.selector.setElementIcon(inputElement, DrawableIds.WORK)
        }
        is PlanJourneySelection.Place -> {
            val name = if (planJourneySelection.name.isNullOrBlank()) context.getString(strings.placeFallback) else planJourneySelection.name!!
            binding.selector.setElementText(inputElement, name)
            binding.selector.setElementIcon(inputElement, null)
        }
    }

    /**
     * Visibility is settled first. The list shows for Loading or Content, and the error view shows
     * whenever the list does not. Progress shows for Loading, or for Content still loading. For
     * example, a Content state with isContentLoading true shows the list, the progress indicator
     * and the title, and hides the error view.
     */
    private fun renderState(state: PlanJourneyState) {
        logger.info { "state: $state" }
        binding.recyclerView.isVisible = state is PlanJourneyState.Content || state is PlanJourneyState.Loading
        binding.errorView.isVisible = !binding.recyclerView.isVisible
        binding.progressIndicator.isVisible = state is PlanJourneyState.Loading ||
                state is PlanJourneyState.Content && state.isContentLoading

        binding.titleText.isVisible = state is PlanJourneyState.Content && state.isContentLoading


        // The filter flag has three states: true and false pick the SET and UNSET labels, and null
        // hides the filter with no labels.
        when (state.areAnyTransitModeFiltersSet) {
            true -> binding.selector.setFilterState(
                OriginDestinationSelector.FilterState.SET,
                strings.filtersSet,
                strings.filtersLabel
            )
            false -> binding.selector.setFilterState(
                OriginDestinationSelector.FilterState.UNSET,
                strings.filtersUnset,
                strings.filtersLabel
            )
            null -> binding.selector.setFilterState(
                OriginDestinationSelector.FilterState.NOT_VISIBLE,
                null,
                null
            )
        }

        // Origin, destination and time are redrawn for every state, including error states, from
        // planJourneyDetails.
        setInputSelection(
            OriginDestinationSelector.InputElement.ORIGIN,
            state.planJourneyDetails.origin)
        setInputSelection(
            OriginDestinationSelector.InputElement.DESTINATION,
            state.planJourneyDetails.destination)
        setTimeSection(state.planJourneyDetails.dateTime,
            if (state.planJourneyDetails.travelCriteria == TravelCriteria.DEPART_AT) strings.departAt
            else strings.arriveBy)

        // A Loading state clears userScrolling and the list and hides the announcement banner, so
        // the next Content render starts from the top.
        when (state) {
            is PlanJourneyState.Loading -> {
                userScrolling = false
                journeyAdapter.clear()
                binding.composeView.visibility = View.GONE
                binding.recyclerView.contentDescription = binding.getString3(strings.resultsDescription)
            }
            is PlanJourneyState.NoContent -> {
                binding.errorView.show(
                    title = createAlternatingSpannableForView(
                        binding.root,
                        binding.root.context.getString(strings.noContentTitle)),
                    description = binding.root.context.getText(strings.noContentText))
            }
            is PlanJourneyState.ErrorState.PlayServicesNotAvailable -> {
                binding.errorView.show(
                    createAlternatingSpannableForView(
                        binding.root,
                        binding.root.context.getString(strings.playServicesUnavailable)),
                    binding.root.context.getText(strings.playServicesUnavailableHint))
            }
            is PlanJourneyState.ErrorState.Generic -> {
                // Generic and PlayServicesOutdated errors build their model from the state's error
                // type and pass no action.
                binding.errorView.showModel(
                    errorModelFactory.create(state.errorType)
                )
            }
            is PlanJourneyState.ErrorState.PlayServicesOutdated -> {
                binding.errorView.showModel(
                    errorModelFactory.create(state.errorType)
                )
            }
            is PlanJourneyState.Content -> {

                // A null or empty announcement list hides the banner. A non-empty one shows it
                // and, unless the user has scrolled, scrolls to the first row.
                val sections = state.items
                if (!sections.isNullOrEmpty()) {
                    binding.composeView.visibility = View.VISIBLE
                    binding.composeView.setContent {
                        AnnouncementUI(sections)
                    }

                    if (!userScrolling) binding.recyclerView.scrollToPosition(0)
                } else {
                    binding.composeView.visibility = View.GONE
                }

                // Each group yields a header only when its name is non-null, followed by one row
                // per journey. For example, a group named X with two journeys and an unnamed group
                // with one journey give [header X, journey, journey, journey].
                val items = state.plan.groups.flatMap { group ->
                    mutableListOf<Group>().apply {
                        group.name?.let {
                            add(PlanJourneyGroupHeaderItem(it))
                        }
                        addAll(group.journeys.map { PlanJourneyItem(it, selectionRelay) })
                    }
                }

                // Replaces the section's contents with the freshly built list of headers and rows.
                journeyAdapter.update(items)
                binding.recyclerView.contentDescription = binding.getString3(strings.resultsDescription) + " " + binding.getString3(strings.contentSuffix)
                // This announcement counts state.sections, not the rows built above, and is sent
                // on every Content render.
                announceAccessibility(listOf(
                    binding.root.resources.getString(
                        strings.foundCount,
                        state.sections.size),
                    binding.root.resources.getString(strings.contentSuffix))
                )

                // Tracking happens only when the first section has a first leg with a first
                // geometry point and a last leg with a last geometry point. Both points are sent
                // through toString.
                val startTag = "ORIGIN"
                val startLocation = state.sections.firstOrNull()?.legs?.firstOrNull()?.geometry?.firstOrNull()
                val endTag = "DESTINATION"
                val endLocation = state.sections.firstOrNull()?.legs?.lastOrNull()?.geometry?.lastOrNull()
                if (startLocation != null && endLocation != null) {
                    // The date parameter is keyed START_DATE for DEPART_AT and END_DATE for any
                    // other criteria.
                    val dateTimeKey = if(state.planJourneyDetails.travelCriteria == TravelCriteria.DEPART_AT) "START_DATE" else "END_DATE"
                    val startLocationParameter =
                        TrackingParameter.createTextParameter(startTag, startLocation.toString())
                    val endLocationParameter =
                        TrackingParameter.createTextParameter(endTag, endLocation.toString())
                    analyticsTracker.trackEventWithParameters(
                        "PlanJourneyResults",
                        listOf(
                            startLocationParameter,
                            endLocationParameter,
                            TrackingParameter.createTextParameter(
                                dateTimeKey,
                                state.planJourneyDetails.dateTime.toString()
                            )
                        )
                    )

                    // Once loading has finished, a second count is announced from the adapter's
                    // itemCount, which includes group header rows, or 0 when no adapter is set.
                    // Because it sits inside the tracking check, it is skipped when either end
                    // location is missing.
                    if (!state.isContentLoading) {

                        announceAccessibility(listOf(
                            binding.root.resources.getString(
                                strings.foundCount,
                                binding.recyclerView.adapter?.itemCount ?: 0)))


                    }
                }
                // Repeats the scroll to the top after the list update, again only if the user has
                // not scrolled.
                if (!userScrolling) binding.recyclerView.scrollToPosition(0)
            }
            is PlanJourneyState.ErrorState.Network -> binding.errorView.showModel(errorModelFactory.create(state.errorType) { intentRelay.accept(NorreTorAction.Retry) })
            is PlanJourneyState.ErrorState.OriginDestinationEquals -> binding.errorView.showModel(errorModelFactory.create(ErrorModelFactory.ErrorType.REPLAN) { intentRelay.accept(NorreTorAction.Retry) })
            is PlanJourneyState.ErrorState.CurrentLocationNotAvailable -> binding.errorView.showModel(errorModelFactory.create(state.errorType) { intentRelay.accept(NorreTorAction.Retry) })
            is PlanJourneyState.ErrorState.LocationNotEnabled -> binding.errorView.showModel(errorModelFactory.create(state.errorType) { intentRelay.accept(NorreTorAction.Retry) })
            is PlanJourneyState.ErrorState.LocationPermissionDenied -> binding.errorView.showModel(errorModelFactory.create(state.errorType) { intentRelay.accept(NorreTorAction.Retry) })
            is PlanJourneyState.ErrorState.LocationPermissionNotGranted -> binding.errorView.showModel(errorModelFactory.create(state.errorType) { intentRelay.accept(NorreTorAction.Retry) })
            is PlanJourneyState.ErrorState.LocationPermissionDeniedWithNeverAskAgain -> binding.errorView.showModel(
                errorModelFactory.create(
                    type = state.errorType,
                    action = { intentRelay.accept(NorreTorAction.OnPlan(state.planJourneyDetails)) }
                )
            )
        }
    }



    /**
     * Only the top padding changes, and the start, end and bottom padding are kept.
     */
    private fun applyTopInsets(view: View, insets: InsetsAccumulator) {
        view.setPaddingRelative(view.paddingStart, insets.accumulatedPaddingTop, view.paddingEnd, view.paddingBottom)
    }

    /**
     * The bottom inset becomes bottom padding. With clipToPadding off, rows can scroll into the
     * padded area instead of being cut off above it.
     */
    private fun applyBottomInsets(binding: OriginDestinationBinding, view: View, insets: InsetsAccumulator) {
        view.setPaddingRelative(view.paddingStart, view.paddingTop, view.paddingEnd, insets.accumulatedPaddingBottom)

        binding.recyclerView.clipToPadding = false
    }
}

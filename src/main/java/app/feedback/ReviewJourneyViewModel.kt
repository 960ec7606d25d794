/*
 * Drives a post-trip review screen as a state machine. The initial Loading action starts two epics
 * in parallel: one fetches the booking for its icon and feedback options, the other decides
 * whether the booking is the last leg of its journey. The store's reducer folds user events
 * (rating, option selection, comments, submit) into FeedbackState and recomputes submitEnabled and
 * additionalFeedbackMissing along the way. On submit, a third epic sends the review from a
 * snapshot of state and reports the outcome through one-shot effects. Repository calls run on
 * dispatchers.default via rxSingle, and failures become navigation effects rather than stream
 * errors.
 */
package app.feedback

import app.coroutines.DispatcherSet
import kotlinx.coroutines.rx2.rxSingle as buildSingle
import app.feedback.FeedbackEffect.NavigationEffect.CloseScreen
import app.feedback.FeedbackEffect.NavigationEffect.OpenStore
import app.feedback.FeedbackEffect.ReviewSubmitted
import app.feedback.FeedbackEvent.FeedbackAction
import app.feedback.FeedbackEvent.FeedbackAction.IsBookingLastLegLoaded
import app.feedback.FeedbackEvent.FeedbackAction.LoadResult
import app.feedback.FeedbackEvent.FeedbackAction.LoadResult.Error as LoadError
import app.feedback.FeedbackEvent.FeedbackAction.ReviewSubmission.ReviewNotSent
import app.feedback.FeedbackEvent.FeedbackAction.ReviewSubmission.ReviewSent
import app.feedback.FeedbackEvent.FeedbackAction.ReviewSubmission.Submitting
import app.journey.model.Journey
import app.journey2.JourneyLookup
import app.journey2.JourneyLookup.LookupResult.NotFound
import app.journey2.JourneyLookup.LookupResult.Success
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.gojuno.koptional.toOptional
import app.mvi.StateMachineViewModel
import app.ondemand3.Icon
import app.ondemand3.toBookingIcon
import app.store.ReducerStore
import io.reactivex.Observable
import ondemand2.BookingRepository2
import ondemand2.BookingRepository2.ValueResult.ValueEmpty.NotFound as ValueEmptyImpl
import ondemand2.BookingRepository2.ValueResult.ValueSuccess
import ondemand2.BookingRepository2.FailureResult.FailureFirst
import ondemand2.BookingRepository2.FailureResult.FailureSecond
import ondemand2.BookingRepository2.FailureResult.OtherFailure
import ondemand2.BookingRepository2.JourneyResult
import ondemand2.BookingRepository2.EmptyResult.Submitted as EmptyResultImpl
import ondemand2.EmptyResultSingleton
import ondemand2.NoOpAction

/**
 * bookingId keys all three lookups: the booking fetch for icon and options, the leg lookup used
 * for the last-leg check, and the review submission.
 */
internal class ReviewJourneyViewModel(
    private val journeyCacheLookupUseCase: JourneyLookup,
    private val onDemandService: BookingRepository2,
    private val bookingId: String,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<FeedbackState, FeedbackEvent, FeedbackEffect>() {

    /**
     * Each Loading action restarts the booking fetch, and switchMap drops any fetch still running
     * from an earlier Loading.
     */
    private val loadIconEpic = { actions: Observable<FeedbackEvent>, _: () -> FeedbackState ->
        actions.ofType(FeedbackAction.LoadResult.Loading::class.java).switchMap { loadIconSource(it) }
    }

    /**
     * Runs alongside loadIconEpic on the same Loading action, so the last-leg flag may arrive
     * before or after the booking data.
     */
    private val navigateHomeEpic = { actions: Observable<FeedbackEvent>, _: () -> FeedbackState ->
        actions.ofType(FeedbackAction.LoadResult.Loading::class.java).switchMap { checkShouldNavigateHome(it) }
    }

    /**
     * Takes a state snapshot at click time and drops clicks the state does not allow. switchMap
     * means a second accepted click abandons the result of a request still in flight.
     */
    private val sendReviewEpic = { actions: Observable<FeedbackEvent>, state: () -> FeedbackState ->
        actions.ofType(FeedbackEvent.SubmitClicked::class.java)
            .map { state() }
            .filter { canSubmitReview(it) }
            .switchMap { sendReviewRequest(it, state) }
            .doOnNext { dispatchReviewResult(it) }
    }

    /**
     * Forwards the outcome's effect to the screen. Submitting carries no effect because it only
     * marks the request as started.
     */
    private fun dispatchReviewResult(action: FeedbackAction.ReviewSubmission) {
        when (action) {
            is FeedbackAction.ReviewSubmission.ReviewNotSent ->
                effects.accept(action.effect)
            is FeedbackAction.ReviewSubmission.ReviewSent ->
                effects.accept(action.effect)
            FeedbackAction.ReviewSubmission.Submitting -> Unit
        }
    }

    /**
     * Applies the same rule as submitEnabled in the reducer, with a missing rating counted as 0.0.
     * A click is dropped when the rating is null or 0, or when a selected option requires a
     * comment that is blank. Example: rating 4.0, a commentRequired option selected and comments "
     * " gives false.
     */
    private fun canSubmitReview(stateSnapShot: FeedbackState): Boolean {
        val rating = stateSnapShot.rating ?: 0.0
        val feedbackValid = stateSnapShot.feedbackOptionsUI.hasSelectedFeedbackOption(stateSnapShot.comments)
        return rating > 0.0 && !feedbackValid
    }

    /**
     * Loading is both the first action and the trigger for both load epics.
     */
    private val initialState = FeedbackAction.LoadResult.Loading

    private val store = object : ReducerStore<FeedbackState, FeedbackEvent>(
        initialState = { createInitialState() },
        loadIconEpic, navigateHomeEpic, sendReviewEpic
    ) {
        // Keeps every event a pure state transition; network calls and effects live in the epics.
        override fun reducer(state: FeedbackState, action: FeedbackEvent): FeedbackState {
            return when {
                // Loaded options all start unselected, as built in loadIconSource.
                action is FeedbackAction.LoadResult.Loaded -> state.copy(
                    iconSource = action.iconSource,
                    loading = false,
                    feedbackOptionsUI = (action.feedbackOptionsUI)
                )

                // Idle is emitted by startWith before the booking fetch completes, so the loading
                // state is shown while it runs.
                action == FeedbackAction.LoadResult.Idle -> state.copy(loading = true)

                action is FeedbackAction.ReviewSubmission.ReviewNotSent -> state.copy(loading = false)
                action is FeedbackAction.ReviewSubmission.ReviewSent -> state.copy(loading = false)

                action == FeedbackAction.ReviewSubmission.Submitting -> state.copy(loading = true)

                // Recomputes submitEnabled from the new rating and the current options and
                // comments, and leaves additionalFeedbackMissing as it was.
                action is FeedbackEvent.RatingUpdated -> {
                    val rating = action.rating
                    val feedbackValid = state.feedbackOptionsUI.hasSelectedFeedbackOption(state.comments)
                    state.copy(submitEnabled = rating > 0 && !feedbackValid, rating = rating)
                }

                action is FeedbackAction.IsBookingLastLegLoaded -> state.copy(
                    bookingLastLeg = action.isBookingLastLeg
                )

                // Every option is reselected from the incoming id set, so options absent from it
                // become unselected. Ids that match no option are ignored.
                action is FeedbackEvent.FeedbackOptionsSelected -> {
                    val option = action.feedbackOptionIds
                    val newFeedbackOptionUI = state.feedbackOptionsUI.map { feedbackOptionUI ->
                        val selected = option.contains(feedbackOptionUI.feedbackOption.id)
                        feedbackOptionUI.copy(selected = selected)
                    }
                    val feedbackValid = newFeedbackOptionUI.hasSelectedFeedbackOption(state.comments)
                    state.copy(
                        feedbackOptionsUI = newFeedbackOptionUI,
                        additionalFeedbackMissing = feedbackValid,
                        submitEnabled = (state.rating ?: 0.0 > 0.0) && !feedbackValid
                    )
                }

                // Example: with a commentRequired option selected, comments changing from null to
                // "late" flip additionalFeedbackMissing to false and, given a rating above 0,
                // enable submit.
                action is FeedbackEvent.CommentsUpdated -> {
                    val fields = action.comments
                    val feedbackValid = state.feedbackOptionsUI.hasSelectedFeedbackOption(fields)
                    state.copy(
                        comments = fields,
                        additionalFeedbackMissing = feedbackValid,
                        submitEnabled = (state.rating ?: 0.0 > 0.0) && !feedbackValid
                    )
                }

                // SubmitClicked and Loading leave the state unchanged; their work is done by the
                // epics. A load error ends loading.
                action is FeedbackEvent.SubmitClicked -> state
                action is FeedbackAction.LoadResult.Error -> state.copy(loading = false)
                action is FeedbackAction.LoadResult.Loading -> state
                else ->
                    throw NoWhenBranchMatchedException()
            }
        }
    }.also {
        it.stateListener = { message -> ratingModule.debug(message) }
    }

    override fun initialAction() = initialState

    override fun stateFlow() = store

    // True when a selected option requires a comment and the comment is still null or blank.
    private fun List<FeedbackOptionUI>.hasSelectedFeedbackOption(fields: String?): Boolean =
        find { it.selected && (it.feedbackOption.commentRequired) } != null && fields.isNullOrBlank()

    /**
     * Fetches the booking and maps each repository result to one load action. requireNotNull
     * throws if the booking leg's transit mode has no booking options. The stream starts with Idle
     * so the reducer enters the loading state first.
     */
    private fun loadIconSource(action: FeedbackAction.LoadResult.Loading) = buildSingle(dispatchers.default) {
        onDemandService.getBooking(bookingId)
    }.toObservable().map {
        when (it) {
            // Each failure emits a one-shot navigation effect and ends loading.
            FailureFirst, FailureSecond -> LoadError(OpenStore)
            ValueEmptyImpl, is OtherFailure -> LoadError(CloseScreen)
            is ValueSuccess -> {
                val booking = it.value
                val bookingIcon = booking.toBookingIcon()
                val uiOptions = requireNotNull(booking.bookingLeg().transitMode.bookingOptions).feedbackOptions.map { FeedbackOptionUI(it, selected = false) }
                val feedbackOptionsUI = uiOptions
                LoadResult.Loaded(bookingIcon, feedbackOptionsUI)
            }
        }
    }
        .doOnNext {
            // Pushes the navigation effect for load errors here, while the reducer handles the
            // LoadError action itself by clearing loading.
            when (it) {
                is LoadError -> effects.accept(it.effect)
                is LoadResult.Loaded -> Unit
                else -> Unit
            }
        }.startWith(LoadResult.Idle)

    /**
     * Emits a single IsBookingLastLegLoaded. It is true only when the journey found for bookingId
     * has a last leg whose id equals bookingId; no journey, or a journey with no legs, gives
     * false.
     */
    private fun checkShouldNavigateHome(action: FeedbackAction.LoadResult.Loading) = buildSingle(dispatchers.default) {
        val journey = fetchJourneyByIdFromCache(bookingId)
        when (journey) {
            is Some -> journey.value.legs.lastOrNull()?.id == bookingId
            None -> false
        }
    }.toObservable().map { IsBookingLastLegLoaded(isBookingLastLeg = it) }

    /**
     * Asks the repository for the leg first and falls back to the journey lookup by name only on
     * its failure results. NoOpAction yields None without trying the fallback.
     */
    private suspend fun fetchJourneyByIdFromCache(bookingId: String): Optional<Journey> =
        when (val result = onDemandService.getLeg(bookingId)) {
            FailureFirst, FailureSecond, is OtherFailure -> {
                val journeyResult = journeyCacheLookupUseCase.findJourneyByName(bookingId)
                when(journeyResult){
                    NotFound -> None
                    is Success -> journeyResult.journey.toOptional()
                }
            }
            NoOpAction -> None
            is JourneyResult.JourneySuccess -> Some(result.journey)
        }

    /**
     * Starts with everything empty, and loading stays false until Idle arrives from the booking
     * fetch.
     */
    private fun createInitialState() = FeedbackState(
        iconSource = null,
        rating = null,
        loading = false,
        submitEnabled = false,
        comments = null,
        additionalFeedbackMissing = false,
        bookingLastLeg = false,
        feedbackOptionsUI = listOf()
    )

    /**
     * Rating, comments and selected options come from the snapshot taken when submit was clicked,
     * so edits made while the request runs are not sent.
     */
    private fun sendReviewRequest(stateSnapShot: FeedbackState, state: () -> FeedbackState) =
        buildSingle(dispatchers.default) {
            // Cannot fail for a snapshot that passed canSubmitReview, because a null rating is
            // treated as 0.0 there and rejected.
            val rating = requireNotNull(stateSnapShot.rating)
            val fields = stateSnapShot.comments
            val options = stateSnapShot.feedbackOptionsUI.filter { it.selected }
            onDemandService.
                submitFeedback(bookingId, rating, fields, options.map { it.feedbackOption })
        }
            .toObservable()
            .map {
                val p = stateSnapShot
                // Falls back to an IconUrl built from an empty string when the booking icon has
                // not loaded.
                val icon = p.iconSource ?: Icon.IconUrl("")
               when (it) {
                    // Submission failures map to the same navigation effects as load failures: the
                    // first two failure kinds open the store, while other failures and
                    // EmptyResultSingleton close the screen.
                    FailureFirst, FailureSecond -> ReviewNotSent(OpenStore)
                    is OtherFailure, EmptyResultSingleton -> ReviewNotSent(CloseScreen)
                    EmptyResultImpl -> {
                        val rating = requireNotNull(p.rating)
                        val hasFeedback = p.feedbackOptionsUI.any { it.selected }
                        // Reads the live state rather than the snapshot, so a last-leg result that
                        // arrived after the click is still used.
                        val isLastLeg = state().bookingLastLeg
                        ReviewSent(
                            ReviewSubmitted(
                                iconSource = icon,
                                comments = p.comments,
                                rating = rating,
                                hasFeedback = hasFeedback,
                                isBookingLastLeg = isLastLeg
                            )
                        )
                    }
                }
            }.startWith(Submitting)
}

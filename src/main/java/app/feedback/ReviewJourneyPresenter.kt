/*
 * Binds a rating form to an MVI screen. Comment text (debounced), star rating, chip selection and
 * submit clicks become FeedbackEvent values pushed to one relay, which actionStream exposes. Each
 * FeedbackState is fully re-rendered in getDisposer, and FeedbackEffect values are handled by
 * effectReaction. All listeners are wired once in init, and the comment subscription is owned by
 * the CompositeDisposable passed in, not by this class.
 */
package app.feedback

import com.jakewharton.rxrelay2.PublishRelay
import androidx.core.view.ViewCompat
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast
import androidx.core.view.isVisible
import app.ext.hideSoftKeyboard
import app.ext.normalizeTitle
import app.ext.refocusEditTexts
import app.image.createAlternatingSpannableForView
import app.mvi.Screen
import app.mvi.UiBinder
import app.ondemand.binding.RatingFormBinding
import app.resources.ResourceIds
import com.jakewharton.rxbinding3.widget.textChanges
import app.ui.applyEdgeToEdgeInsets
import app.ui.setCloseNavigation
import app.ui3.LoadingView
import app.ui3.obtainConstraintLoadingView
import com.velrilia.app.base.ui.widget.TagChipGroup
import com.velrilia.mobility.app.ondemand.widget.RatingView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

internal class ReviewJourneyPresenter(
    private val binding: RatingFormBinding,
    compositeDisposable: CompositeDisposable,
    private val reviewJourneyNavigation: RatingNavigationListener
) : Screen<FeedbackState, FeedbackEvent, FeedbackEffect>,
    TagChipGroup.TagSelectionListener {

    /**
     * PublishRelay does not replay, so events emitted before actionStream is subscribed are lost.
     */
    private val events = PublishRelay.create<FeedbackEvent>()
    override fun actionStream(): Observable<FeedbackEvent> = events
    private val context = binding.root.context
    private val resources = binding.root.resources

    /**
     * Declared without an initializer, so init must assign it before construction finishes.
     */
    private val effectReaction: Function<Observable<FeedbackEffect>, Disposable>
    override fun effectReaction() = effectReaction
    private val loadingView: LoadingView = binding.root.obtainConstraintLoadingView(
        loadingInProgressAnnouncement = context.getString(ResourceIds.review_loading_message),
        loadingCompletedAnnouncement = ""
    )

    init {
        // Only the bottom padding follows the insets; start, top and end keep their current
        // values.
        binding.contentLayout.applyEdgeToEdgeInsets { insets ->
            setPaddingRelative(
                paddingStart,
                paddingTop,
                paddingEnd,
                insets.accumulatedPaddingBottom
            )
        }

        // The close action here always passes false, while getDisposer also sets a navigation
        // click listener that passes state.bookingLastLeg.
        binding.toolbar.setCloseNavigation {
            reviewJourneyNavigation.skipRating(false)
        }
        with(binding.hintText) {
            val countDefault = resources.getString(ResourceIds.review_header)
            text = createAlternatingSpannableForView(this, countDefault)
            contentDescription = countDefault.normalizeTitle()
            // Sent after text and contentDescription are set, so the focus event refers to the
            // finished header.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        binding.root.refocusEditTexts(binding.hintText)
        // An assertive live region makes accessibility services announce changes to the label
        // right away.
        ViewCompat.setAccessibilityLiveRegion(binding.label, View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE)

        // Each keystroke restarts the 250 ms timer, so only text left unchanged for DEBOUNCE_MS
        // becomes a CommentsUpdated event. textChanges also emits the current text on subscribe.
        // The !! throws if inputLayout has no EditText.
        binding.inputLayout.editText!!.textChanges().debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS).also {
            compositeDisposable.add(
                it.subscribe {
                    events.accept(FeedbackEvent.CommentsUpdated(it.toString()))
                }
            )
        }

        binding.submitButton.setOnClickListener { events.accept(FeedbackEvent.SubmitClicked) }

        binding.ratingView.ratingChangedListener = (object : RatingView.RatingChangedListener {
            // 0 returns null, so no state description is set. 1 picks the singular label, and any
            // other value, negative included, picks the plural one. The label is formatted with
            // the rating itself, e.g. 3 gives rating_stars_label with 3.
            private fun Int.getRatingLabelResId(): Int? = when (this) {
                0 -> null
                1 -> ResourceIds.rating_star_label
                else -> ResourceIds.rating_stars_label
            }?.also {
                binding.ratingView.run { ViewCompat.setStateDescription(this, resources.getString(it, this@getRatingLabelResId)) }
            }

            override fun onRatingChanged(ratingValue: Int) {
                val rating = ratingValue
                // Called only to update the state description; the returned id is ignored.
                rating.getRatingLabelResId()
                // The Int rating is sent as a Double, e.g. 4 becomes 4.0.
                events.accept(FeedbackEvent.RatingUpdated(rating.toDouble()))
            }
        })

        binding.tagGroup.listener = this

        // Only ReviewSubmitted touches the UI state (it hides the keyboard); both navigation
        // effects just show a short toast.
        effectReaction = UiBinder.uiReaction {
            when (it) {
                is FeedbackEffect.ReviewSubmitted -> binding.root.hideSoftKeyboard()
                FeedbackEffect.NavigationEffect.OpenStore -> {
                    Toast.makeText(context, resources.getString(ResourceIds.open_store_message), Toast.LENGTH_SHORT).show()
                }

                FeedbackEffect.NavigationEffect.CloseScreen -> {
                    Toast.makeText(context, resources.getString(ResourceIds.close_screen_message), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Every emitted state re-applies all view properties, so the views hold no state of their own
     * between emissions.
     */
    override fun getDisposer(): Function<Observable<FeedbackState>, Disposable> =
        UiBinder.uiReaction { state ->
            loadingView.isVisible = state.loading
            binding.run {
                // An empty options list hides both the chip group and valueText, but setTags still
                // runs with an empty list.
                val isEmpty = state.feedbackOptionsUI.isEmpty()
                tagGroup.isVisible = !isEmpty
                valueText.isVisible = !isEmpty

                tagGroup.setTags(state.feedbackOptionsUI.toTagChips())
                inputLayout.error = if (state.additionalFeedbackMissing) resources.getString(ResourceIds.additional_feedback_missing_error) else null
                submitButton.isEnabled = state.submitEnabled

                // Replaced on every state so the click uses the latest bookingLastLeg value.
                toolbar.setNavigationOnClickListener {
                    binding.root.hideSoftKeyboard()
                    reviewJourneyNavigation.skipRating(state.bookingLastLeg)
                }
                // A null rating leaves the view as it is; otherwise the value is rounded, e.g. 3.5
                // becomes 4.
                state.rating?.let {
                    binding.ratingView.rating = it.toDouble().roundToInt()
                }
            }
        }

    /**
     * Option ids become strings in TagId, and onTagsSelected parses them back with toInt, so the
     * round trip needs ids that are valid Int strings.
     */
    private fun List<FeedbackOptionUI>.toTagChips(): List<TagChipGroup.Tag> =
        map { TagChipGroup.Tag(TagChipGroup.TagId(it.feedbackOption.id.toString()), it.feedbackOption.name, it.selected) }

    override fun onTagsSelected(tags: List<TagChipGroup.TagId>) {
        events.accept(FeedbackEvent.FeedbackOptionsSelected(tags.map { it.id.toInt() }))
    }

    companion object {
        /**
         * Debounce window for comment text, in milliseconds.
         */
        const val DEBOUNCE_MS = 250L
    }
}

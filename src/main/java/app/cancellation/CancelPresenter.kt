/*
 * Renders the cancel screen from State and turns user input into CancelEvent intents. Chip
 * selection, debounced comment text and submit clicks are all pushed into one relay, which
 * actionStream exposes. State updates redraw the reason chips, the submit button and the loading
 * view. Effects show snackbars or hand off to CancelNavigation. The init block wires the insets,
 * the close action, the header and the chip group, and it adds the comments subscription to the
 * disposable set passed in, so that subscription lives as long as the set's owner.
 */
package app.cancellation

import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import cancellation.CancellationReasonItemModel
import com.google.android.material.snackbar.Snackbar
import com.velrilia.app.base.ui.widget.TagChipGroup
import app.ondemand.binding.TagInputFormBinding
import app.ext.disableFocus
import app.ext.hideSoftKeyboard
import app.ext.normalizeTitle
import app.ext.refocusEditTexts
import app.image.createAlternatingSpannableForView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import app.ui3.obtainConstraintLoadingView
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui.applyEdgeToEdgeInsets
import app.ui.setCloseNavigation

class CancelPresenter(
    private val binding: TagInputFormBinding,
    compositeDisposable: CompositeDisposable,
    private val navigation: CancelNavigation,
    private val analyticsTracker: Tracker,
) : Screen<State, CancelEvent, CancelEffect>, TagChipGroup.TagSelectionListener {

    /**
     * Single relay for every intent; a relay never completes or errors, so the stream stays open
     * for the screen's lifetime.
     */
    private val intents: PublishRelay<CancelEvent> = PublishRelay.create()
    override fun actionStream(): Observable<CancelEvent> = intents

    private val context = binding.root.context
    private val messageView =
        binding.root.obtainConstraintLoadingView(
            loadingInProgressAnnouncement = context.getString(ResourceIds.loadingMessage),
            loadingCompletedAnnouncement = "",
        )

    init {
        binding.container.applyEdgeToEdgeInsets { insets ->
            updatePaddingRelative(bottom = insets.insetBottom)
        }
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        binding.toolbar.setCloseNavigation {
            binding.inputField.hideSoftKeyboard()
            navigation.navigateBack()
        }
        with(binding.errorText) {
            val title = resources.getString(ResourceIds.cancelReasonsHeader)
            text = createAlternatingSpannableForView(binding.errorText, title)
            contentDescription = title.normalizeTitle()
            ViewCompat.setAccessibilityHeading(this, true)
        }
        binding.root.refocusEditTexts(binding.errorText)

        ViewCompat.setImportantForAccessibility(binding.captionText, 2)
        binding.tagGroup.isVisible = true
        binding.tagGroup.singleSelection = true
        binding.tagGroup.listener = this

        // With the 250 ms debounce, typing "late" quickly emits a single UpdateComments with the
        // full text once typing pauses, rather than one event per keystroke.
        compositeDisposable.add(
            binding.inputField.textChanges()
                .debounce(COMMENTS_DEBOUNCE, TimeUnit.MILLISECONDS)
                .subscribe { intents.accept(CancelEvent.UpdateComments(it.toString())) },
        )
    }

    override fun effectReaction(): Function<Observable<CancelEffect>, Disposable> = UiBinder.uiReaction<CancelEffect> { effect ->
        when (effect) {
            // Drops the keyboard and the field's focus before navigating away to the confirmation.
            CancelEffect.ConfirmEffect -> {
                binding.inputField.hideSoftKeyboard()
                binding.inputField.disableFocus()
                navigation.navigateToConfirmation()
            }

            CancelEffect.SnackbarEffect.ErrorSnackbarEffect -> Snackbar.make(
                binding.root,
                ResourceIds.errorSnackbarText,
                0,
            ).show()

            CancelEffect.SnackbarEffect.MessageSnackbarEffect -> Snackbar.make(
                binding.root,
                ResourceIds.messageSnackbarText,
                0,
            ).show()
        }
    }

    override fun getDisposer(): Function<Observable<State>, Disposable> =
        UiBinder.uiReaction { state ->
            binding.tagGroup.setTags(state.cancellationReasons.toTagChips())
            binding.saveButton.isEnabled = state.submitEnabled
            messageView.isVisible = state.loading

            // The listener is replaced on each state so the click reads the latest
            // isInactiveBooking. When that value is null, no event is tracked, but SubmitClicked
            // is still sent.
            binding.saveButton.setOnClickListener {
                when (state.isInactiveBooking) {
                    true -> analyticsTracker.trackEvent("InactiveJourneyCancelled")
                    false -> analyticsTracker.trackEvent("OnDemandCancel")
                    else -> null
                }
                intents.accept(CancelEvent.SubmitClicked)
            }
        }

    override fun onTagsSelected(tags: List<TagChipGroup.TagId>) {
        // With single selection at most one tag is reported, and an empty list yields a null
        // reason.
        intents.accept(CancelEvent.ReasonClicked(tags.firstOrNull()?.id))
    }

    /**
     * Each chip's id is the reason type and its label is the reason name, so ReasonClicked carries
     * the type.
     */
    fun List<CancellationReasonItemModel>.toTagChips(): List<TagChipGroup.Tag> = map {
        TagChipGroup.Tag(TagChipGroup.TagId(it.reason.type), it.reason.name, it.isSelected)
    }

    private companion object {
        const val COMMENTS_DEBOUNCE = 250L
    }
}

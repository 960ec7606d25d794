package app.cancellation

import Nc.a_2
import Oc.c_2
import S1.X_2
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import cancellation.CancellationReasonItemModel
import com.google.android.material.snackbar.Snackbar
import com.velrilia.app.base.ui.widget.TagChipGroup
import app.ondemand.binding.TagInputFormBinding
import ext.disableFocus
import ext.hideSoftKeyboard
import ext.normalizeTitle
import ext.refocusEditTexts
import ext.setAccessibilityHeading
import image.createAlternatingSpannableForView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.b_2
import io.reactivex.functions.o_2
import java.util.concurrent.TimeUnit
import loading.obtainConstraintLoadingView
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.tracking.Tracker
import res.ids.widgets.applyEdgeToEdgeInsets
import res.ids.widgets.setCloseNavigation

/**
 * Renders State into the tag input form and turns clicks, chip selection and typed comments into
 * CancelEvent values on actionStream.
 */
class CancelPresenter(
    private val binding: TagInputFormBinding,
    compositeDisposable: b_2,
    private val navigation: CancelNavigation,
    private val analyticsTracker: Tracker,
) : Screen, TagChipGroup.SelectionListener {

    private val intents: c_2<CancelEvent> = c_2.e()
    override val actionStream: Observable<CancelEvent>
        get() = intents

    private val context = binding.root.context
    /**
     * Loading overlay with an empty subtitle, visible only while state.loading is true.
     */
    private val messageView =
        binding.root.obtainConstraintLoadingView(
            title = context.getString(ResourceIds.loadingMessage),
            subtitle = "",
        )

    init {
        binding.content.applyEdgeToEdgeInsets { insets ->
            updatePaddingRelative(bottom = insets.bottom)
        }
        binding.toolbar.setCloseNavigation {
            // The keyboard is hidden first so it does not stay open after the screen closes.
            binding.comment.hideSoftKeyboard()
            navigation.navigateBack()
        }
        with(binding.header) {
            val title = resources.getString(ResourceIds.cancelReasonsHeader)
            text = createAlternatingSpannableForView(binding.header, title)
            contentDescription = title.normalizeTitle()
            setAccessibilityHeading()
        }
        binding.root.refocusEditTexts(binding.header)

        X_2.w0(binding.captionText, 2)
        binding.tagChipGroup.isVisible = true
        // With single selection there is at most one reason; onTagsSelected forwards only the
        // first id.
        binding.tagChipGroup.setSingleSelection(true)
        binding.tagChipGroup.setListener(this)

        // A 250 ms debounce means fast typing sends one UpdateComments with the latest text, not
        // one per keystroke.
        compositeDisposable.b(
            a_2.b(binding.comment)
                .debounce(COMMENTS_DEBOUNCE, TimeUnit.MILLISECONDS)
                .subscribe { intents.accept(CancelEvent.UpdateComments(it.toString())) },
        )
    }

    override val effectReaction: o_2<Observable<CancelEffect>, Disposable> = UiBinder.uiReaction<CancelEffect> { effect ->
        when (effect) {
            CancelEffect.ConfirmEffect -> {
                // Keyboard and comment focus are cleared before leaving the form.
                binding.comment.hideSoftKeyboard()
                binding.comment.disableFocus()
                navigation.navigateToConfirmation()
            }

            // Duration 0 is Snackbar.LENGTH_LONG.
            CancelEffect.SnackbarEffect.ErrorSnackbarEffect -> Snackbar.make(
                binding.root,
                ResourceIds.errorSnackbarText,
                0,
            ).X()

            CancelEffect.SnackbarEffect.MessageSnackbarEffect -> Snackbar.make(
                binding.root,
                ResourceIds.messageSnackbarText,
                0,
            ).X()
        }
    }

    /**
     * A getter, so each access builds a new reaction.
     */
    override val ui: o_2<Observable<State>, Disposable>
        get() = UiBinder.uiReaction { state ->
            binding.tagChipGroup.setTags(state.cancellationReasons.toTagChips())
            binding.saveButton.isEnabled = state.submitEnabled
            messageView.isVisible = state.loading

            // The listener is replaced on every state so the click sees the latest
            // isInactiveBooking.
            binding.saveButton.setOnClickListener {
                // A null flag tracks nothing, but SubmitClicked is still sent.
                when (state.isInactiveBooking) {
                    true -> analyticsTracker.trackEvent("InactiveJourneyCancelled")
                    false -> analyticsTracker.trackEvent("OnDemandCancel")
                    else -> null
                }
                intents.accept(CancelEvent.SubmitClicked)
            }
        }

    override fun onTagsSelected(tags: List<TagChipGroup.TagId>) {
        // An empty selection sends a null reason type.
        intents.accept(CancelEvent.ReasonClicked(tags.firstOrNull()?.value))
    }

    /**
     * The tag id carries the reason type that ReasonClicked reports; the label is the reason name.
     */
    fun List<CancellationReasonItemModel>.toTagChips(): List<TagChipGroup.Tag> = map {
        TagChipGroup.Tag(TagChipGroup.TagId(it.reason.type), it.reason.name, it.isSelected)
    }

    private companion object {
        const val COMMENTS_DEBOUNCE = 250L
    }
}

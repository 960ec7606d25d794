/*
 * Drives the note screen through the Screen contract: it renders NoteState, emits NoteViewAction
 * and reacts to NoteAction effects. The init block fills the field with the starting note and
 * wires the back button straight to onBack, outside the action stream. Each state updates a
 * character counter and the save button's enabled flag. Text edits and save taps become actions,
 * and a NavigateBackToBooking effect passes its note to onSubmit.
 */
package app.note

import app.mvi.Screen
import app.ondemand.binding.NoteBinding
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.functions.Function

/** The note screen (NoteController's view): note field, character count, save and back. */
class CheckoutState2(
    private val binding: NoteBinding,
    private val onSubmit: (String) -> Unit,
    private val onBack: () -> Unit,
    initialNote: String
) : Screen<NoteState, NoteViewAction, NoteAction> {

    /**
     * The text is set before actionStream can subscribe. Because textChanges is used with
     * skipInitialValue, this prefill is never sent as a TextChanged action.
     */
    init {
        binding.noteInput.setText(initialNote)
        binding.backButton.setOnClickListener { onBack() }
    }

    override fun getDisposer() = Function<Observable<NoteState>, io.reactivex.disposables.Disposable> { states ->
        states.subscribe { state ->
            binding.counterText.text = "${state.currentCharacterCount}/200"
            binding.saveButton.isEnabled = state.isInputValid
        }
    }

    /**
     * A save tap reads the field's text at the moment of the tap rather than the last TextChanged,
     * so Submit carries exactly what is on screen.
     */
    override fun actionStream(): Observable<NoteViewAction> = Observable.merge(
        binding.noteInput.textChanges().skipInitialValue().map { NoteViewAction.TextChanged(it.toString()) },
        binding.saveButton.clicks().map { NoteViewAction.Submit(binding.noteInput.text.toString()) }
    )

    /**
     * Effects other than NavigateBackToBooking are ignored here.
     */
    override fun effectReaction() = Function<Observable<NoteAction>, io.reactivex.disposables.Disposable> { effects ->
        effects.subscribe { effect -> if (effect is NoteAction.NavigateBackToBooking) onSubmit(effect.noteToSave) }
    }
}

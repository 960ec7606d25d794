/*
 * Keeps the note editor's state in a reducer store seeded from the initial note. Text changes
 * recompute validity, length and change flags. Submits trim the text and emit a navigate-back
 * effect only when it fits the 200-character limit.
 */
package app.note

import app.mvi.StateMachineViewModel
import app.store.ReducerStore

class NoteViewModel(
    @Suppress("MemberVisibilityCanPrivate") val initialNoteValue: String
) : StateMachineViewModel<NoteState, NoteViewAction, NoteAction>() {

    override fun stateFlow() = store

    private val store = object : ReducerStore<NoteState, NoteViewAction>({
        NoteState(
            initialNote = initialNoteValue,
            hasInputChanged = false,
            isInputValid = true,
            currentCharacterCount = initialNoteValue.length,
            hasInputValidityChanged = false
        )
    }, *emptyArray()) {
        override fun reducer(state: NoteState, action: NoteViewAction): NoteState = when (action) {
            is NoteViewAction.TextChanged -> {
                val isInputValid = checkNoteWithinLimit(action.text)

                state.copy(
                    hasInputChanged = action.text != state.initialNote,
                    isInputValid = isInputValid,
                    currentCharacterCount = action.text.length,
                    hasInputValidityChanged = isInputValid != state.isInputValid
                )
            }
            is NoteViewAction.Submit -> {
                val noteText = action.text.trim()

                // Submit never changes state, and an over-long note emits nothing; "  hi  " is
                // sent as "hi".
                if (checkNoteWithinLimit(noteText)) {
                    emitEffect(NoteAction.NavigateBackToBooking(noteText))
                }

                state
            }
        }
    }

    private fun checkNoteWithinLimit(note: String): Boolean =
        note.length <= 200
}

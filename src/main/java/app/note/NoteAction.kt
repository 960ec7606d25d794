/*
 * Effect the note view model emits when a valid note is submitted.
 */
package app.note

sealed class NoteAction {
    data class NavigateBackToBooking(
        val noteToSave: String
    ) : NoteAction()
}

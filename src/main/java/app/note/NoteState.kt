/*
 * Snapshot the note reducer produces: original text, edit flags, validity and length.
 */
package app.note

data class NoteState(
    val initialNote: String,
    val hasInputChanged: Boolean,
    val isInputValid: Boolean,
    val currentCharacterCount: Int,
    val hasInputValidityChanged: Boolean
)

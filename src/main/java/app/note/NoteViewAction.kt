package app.note

/** What the note screen sends: each text change, and the text on submit. */
sealed class NoteViewAction {
    data class TextChanged(val text: String) : NoteViewAction()
    data class Submit(val text: String) : NoteViewAction()
}

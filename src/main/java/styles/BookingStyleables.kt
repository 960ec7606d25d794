/*
 * Gathers the booking form widgets' styleable attribute arrays from the generated R class,
 * together with the index of each attribute within its array.
 */
package styles

import dk.velrilia.projects.dart.R

/** The booking form widgets' styleables (res/values/attrs_ondemand.xml). */
object BookingStyleables {
    val entryGroupAttrs: IntArray = R.styleable.BookingEntryGroupWidget
    /**
     * Each index is a position inside entryGroupAttrs, for reading that attribute from the array
     * that obtainStyledAttributes returns.
     */
    val titleAttr = R.styleable.BookingEntryGroupWidget_bookingEntryTitle
    val subtitleAttr = R.styleable.BookingEntryGroupWidget_bookingEntrySubtitle
    val placeholderAttr = R.styleable.BookingEntryGroupWidget_bookingEntryPlaceholder
    val noteAttrs: IntArray = R.styleable.BookingNoteWidget
    val noteAttr = R.styleable.BookingNoteWidget_bookingNote
}

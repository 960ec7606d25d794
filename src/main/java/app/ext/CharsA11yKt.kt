package app.ext

/**
 * The characters of a code separated by commas, so a screen reader reads them one by one ("A1B" -> "A, 1, B").
 * Written from its caller app/ticket/accessibility/TicketA11yInfoLongForm.kt.
 */
fun String.joinCharsWithComma(): String = toList().joinToString(", ")

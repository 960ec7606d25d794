package app.ext

import java.util.Locale

/**
 * "CALL US" / "call us" -> "Call us": lower case with the first character upper case. Written from
 * its caller (ondemand/ui/InfoItem.kt, content descriptions).
 */
fun String.toSentenceCase(): String =
    lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }

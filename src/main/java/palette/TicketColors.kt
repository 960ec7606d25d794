/*
 * Maps each ticket status role to a stock android.R.color resource id, not to a colour value.
 * Callers still have to resolve each id against a Context or Resources to get the actual colour.
 */
package palette

/** Colour resources of the ticket details' status colours (read with getIntResource). */
object TicketColors {
    val successColor = android.R.color.holo_green_dark
    val errorColor = android.R.color.holo_red_dark
    val primaryTextColor = android.R.color.black
    val dividerColor = android.R.color.darker_gray
    val secondaryTextColor = android.R.color.holo_blue_dark
    val linkColor = android.R.color.holo_blue_light
    val warningColor = android.R.color.holo_orange_dark
    val backgroundColor = android.R.color.white
    val accentColor = android.R.color.holo_purple
    val disabledColor = android.R.color.holo_red_light
}

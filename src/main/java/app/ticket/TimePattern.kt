/*
 * Holds a pattern string paired with a time zone id.
 */
package app.ticket

data class TimePattern(
    val pattern: String,
    val tzid: String,
) {

}

package preselect

/**
 * Result keys (as toString()) under which a picker hands its choice back to the previous screen.
 */
enum class Direction {
    COUNTRY_CODE
}

/*
 * Lists the statuses a departure can report, ending with UNKNOWN.
 */
package app.norretor.departure

enum class DepartureStatus {
    SIMULATED, SCHEDULED, ON_TIME, EARLY, DELAYED, SKIPPED, CANCELLED, UNKNOWN
}

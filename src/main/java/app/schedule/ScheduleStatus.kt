/*
 * Lists the schedule states, from simulated and on time to cancelled and skipped.
 */
package app.schedule

enum class ScheduleStatus { SIMULATED, SCHEDULED, ON_TIME, EARLY, DELAYED, CANCELLED, SKIPPED }

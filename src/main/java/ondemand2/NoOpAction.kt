/*
 * Stateless singleton JourneyResult carrying no data, shared by every use.
 */
package ondemand2

object NoOpAction : BookingRepository2.JourneyResult

/*
 * Stateless singleton that can be returned wherever a ProcessResult is expected.
 */
package ondemand2

object ProcessResultNone : BookingRepository2.ProcessResult

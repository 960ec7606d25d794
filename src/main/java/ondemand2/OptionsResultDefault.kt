/*
 * Stateless singleton that can be returned wherever an OptionsResult is expected.
 */
package ondemand2

object OptionsResultDefault : BookingRepository2.OptionsResult

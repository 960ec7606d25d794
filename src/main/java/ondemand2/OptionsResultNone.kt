/*
 * Stateless singleton, also usable wherever an OptionsResult is expected, alongside
 * OptionsResultDefault.
 */
package ondemand2

object OptionsResultNone : BookingRepository2.OptionsResult

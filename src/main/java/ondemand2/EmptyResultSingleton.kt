/*
 * Stateless singleton that can be returned wherever an EmptyResult is expected.
 */
package ondemand2

object EmptyResultSingleton : BookingRepository2.EmptyResult

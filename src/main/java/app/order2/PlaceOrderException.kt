/*
 * Wraps a PlaceOrderError in a Throwable so a failure can be thrown.
 */
package app.order2

public class PlaceOrderException(public val reason: PlaceOrderError) : Throwable()

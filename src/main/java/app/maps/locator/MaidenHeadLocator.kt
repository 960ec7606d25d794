/*
 * Wraps a locator code string in a type of its own, without extra allocation.
 */
package app.maps.locator

@JvmInline
value class MaidenHeadLocator(val code: String)

/*
 * Internal AccountEventType object marking an account that has a pin.
 */
package app.account4

internal object HasPinEvent : AccountRepository.AccountEventType

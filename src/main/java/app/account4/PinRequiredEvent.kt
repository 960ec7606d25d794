/*
 * Internal AccountEventType object marking that a pin is required.
 */
package app.account4

internal object PinRequiredEvent : AccountRepository.AccountEventType

/*
 * Internal AccountEventType object marking an account that has no pin.
 */
package app.account4

internal object DoesNotHavePinEvent : AccountRepository.AccountEventType

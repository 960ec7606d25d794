/*
 * Internal AccountEventType object marking that no pin is required.
 */
package app.account4

internal object PinNotRequiredEvent : AccountRepository.AccountEventType

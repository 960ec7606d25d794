/*
 * Holds whether the initial PIN is enabled.
 */
package app.pin2

data class PinConfigurationToggle(val initialPinEnabled: Boolean)

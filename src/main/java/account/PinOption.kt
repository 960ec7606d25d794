/*
 * Whether the PIN row is shown; SetPin and UpdatePin both show it.
 */
package account

sealed interface PinOption {
    object SetPin : PinOption
    object UpdatePin : PinOption
    object Unavailable : PinOption
}

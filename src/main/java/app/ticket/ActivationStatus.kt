/*
 * Models activation states as a closed set: four carry no data, and five implement Blockable and
 * carry whether the ticket is blocked.
 */
package app.ticket

sealed interface ActivationStatus {
    data object Unknown : ActivationStatus
    data object Cancelled : ActivationStatus
    data object Refunded : ActivationStatus
    data object Expired : ActivationStatus
    /**
     * Overriding isBlocked lets callers read blocking through Blockable without matching each of
     * the five cases.
     */
    data class Activated(override val isBlocked: Boolean) : ActivationStatus, Blockable
    data class Suspended(override val isBlocked: Boolean) : ActivationStatus, Blockable
    data class NotActivated(override val isBlocked: Boolean) : ActivationStatus, Blockable
    data class RecentlyActivated(override val isBlocked: Boolean) : ActivationStatus, Blockable
    data class Ineligible(override val isBlocked: Boolean) : ActivationStatus, Blockable
}

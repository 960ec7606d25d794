/*
 * Sealed outcomes of a ticket activation: activated, possibly offline, loading, failed or
 * cancelled.
 */
package app.tickets2

internal sealed class ActivationState {
    data class TicketActivated(val offlineActivation: Boolean) : ActivationState()
    object Loading : ActivationState()
    object Failed : ActivationState()
    object Cancelled : ActivationState()
}

/*
 * Screen state: whether leaving is offered and whether a request runs.
 */
package affiliate2

data class ParticipationState(val canLeaveProgram: Boolean, val isLoading: Boolean)

package msisdn

import app.country.Country2

data class MsisdnUiModel(
    val country: Country2,
    val phoneNumber: String,
    val state: MsisdnState
) {
    /**
     * Only Success carries data. Every other state is a singleton object, so comparing by identity
     * works.
     */
    sealed class MsisdnState {
        object IdleState : MsisdnState()
        object LoadingState : MsisdnState()
        object ErrorState : MsisdnState()
        object EmptyState : MsisdnState()
        object CancelledState : MsisdnState()
        object ExpiredState : MsisdnState()
        object InvalidState : MsisdnState()
        object FailureState : MsisdnState()
        data class Success(val msisdn: String) : MsisdnState()
    }
}

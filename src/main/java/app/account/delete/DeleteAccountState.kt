package app.account.delete

/**
 * Logic backed states used by the [DeleteAccountViewModel]
 */
sealed class DeleteAccountState {
    /**
     * Default idle state.
     */
    object IdleState : DeleteAccountState()

    /**
     * Account deletion is in progress.
     */
    object DeletingState : DeleteAccountState()
}

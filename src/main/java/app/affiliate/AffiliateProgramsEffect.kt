package app.affiliate

/**
 * Sealed interface describing one-time effects emitted by the view model.
 */
sealed interface AffiliateProgramsEffect {

    /**
     * Effect for showing error notifying the user that programs list could not be loaded.
     */
    data object ShowSyncError : AffiliateProgramsEffect
}

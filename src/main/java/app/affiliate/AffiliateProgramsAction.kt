package app.affiliate

/**
 * Sealed interface describing actions being sent to the view model.
 */
sealed interface AffiliateProgramsAction {

    /**
     * Action for syncing and fetching user participated programs.
     */
    data object RefreshParticipatedPrograms : AffiliateProgramsAction
}

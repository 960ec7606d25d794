package app.affiliate

import affiliate.AffiliateProgramParticipation

/**
 * Data class representing the state of the view.
 *
 * @property isLoading Whether loading state is active.
 * @property enrollButtonAction Defines appropriate action when enroll button is clicked.
 * @property participatedPrograms List of programs the user participated in, or `null` if
 * not yet fetched.
 */
data class AffiliateProgramsState(
        val isLoading: Boolean,
        val enrollButtonAction: EnrollButtonAction?,
        val participatedPrograms: List<AffiliateProgramParticipation>?,
) {
    /**
     * Possible actions on enroll button click from the participated programs screen.
     */
    enum class EnrollButtonAction {
        /**
         * Navigate to email input screen.
         */
        NAV_TO_EMAIL_INPUT,

        /**
         * Navigate to available programs screen.
         */
        NAV_TO_AVAILABLE_PROGRAMS,
    }
}

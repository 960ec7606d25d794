package app.affiliate

import affiliate.AffiliateProgramParticipation
import androidx.annotation.StringRes

/**
 * Routing interface for the participated programs view.
 */
interface AffiliateProgramsView {

    /**
     * Navigate back.
     */
    fun navigateBack()

    /**
     * Show error dialog.
     *
     * @param titleResId Resource ID for the error title.
     * @param messageResId Resource ID for the error message.
     */
    fun showError(@StringRes titleResId: Int, @StringRes messageResId: Int)

    /**
     * Navigate to program details.
     *
     * @param affiliateProgramParticipation The participation data for the program.
     */
    fun navigateToProgramDetails(
        affiliateProgramParticipation: AffiliateProgramParticipation
    )

    /**
     * Navigate to enroll email screen.
     */
    fun navigateToEnrollment()

    /**
     * Navigate to available programs screen.
     */
    fun navigateToProgramsList()
}

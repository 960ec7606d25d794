package affiliate.available

import affiliate.AffiliateProgram
import affiliate.AffiliateProgramConfiguration

/**
 * Actions of the available-programmes screen (EnrollmentScreenPresenter) and its view model
 * (AffiliateProgramsAvailableViewModel); IsRequestingOtp and ProgramsLoaded are the others.
 */
internal sealed interface ProgramEnrollmentAction {
    /** A programme row tapped: its code is requested, or it opens when it needs no verification. */
    data class ProgramClicked(val program: AffiliateProgram) : ProgramEnrollmentAction
}

/** Loads the programmes and the enrolment configuration (initial and resume action). */
internal data object LoadRequested : ProgramEnrollmentAction

/** The enrolment configuration arrived. */
internal data class ConfigurationLoaded(val configuration: AffiliateProgramConfiguration) : ProgramEnrollmentAction

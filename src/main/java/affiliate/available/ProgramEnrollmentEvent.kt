/*
 * One-shot events handled by EnrollmentScreenPresenter. Two nested classes carry a program for
 * navigation, and five top-level objects stand for failures.
 */
package affiliate.available

import affiliate.AffiliateProgram

internal sealed interface ProgramEnrollmentEvent {

    data class EnrollmentOtpRequested(
        val program: AffiliateProgram,
        val email: String
    ) : ProgramEnrollmentEvent

    data class NavigateToProgramDetail(val program: AffiliateProgram) : ProgramEnrollmentEvent
}

/** The failures EnrollmentScreenPresenter shows as dialogs. */
internal data object GenericError : ProgramEnrollmentEvent

internal data object NetworkError : ProgramEnrollmentEvent

internal data object InvalidEmail : ProgramEnrollmentEvent

internal data object EmailNotFound : ProgramEnrollmentEvent

internal data object ServerError : ProgramEnrollmentEvent

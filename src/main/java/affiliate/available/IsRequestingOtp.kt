/*
 * Toggles the OTP loading flag; sent true before enrolment and false after.
 */
package affiliate.available

internal data class IsRequestingOtp(val isLoading: Boolean) : ProgramEnrollmentAction

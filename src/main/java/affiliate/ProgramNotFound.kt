/*
 * Stateless failure value usable as an enroll, OTP or leave result.
 */
package affiliate

data object ProgramNotFound : AffiliateRepository.EnrollResult, AffiliateRepository.OtpResult, AffiliateRepository.LeaveResult

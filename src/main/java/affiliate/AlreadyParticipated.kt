/*
 * Stateless failure value shared by enroll, OTP and leave results.
 */
package affiliate

data object AlreadyParticipated : AffiliateRepository.EnrollResult, AffiliateRepository.OtpResult, AffiliateRepository.LeaveResult

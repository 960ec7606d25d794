/*
 * Failure carrying an optional server message, accepted wherever Network is, including as an
 * eligibility rejection; equality compares the message.
 */
package affiliate

data class RemoteError(val message: String?) : NotificationPreferenceService.SyncResult, NotificationPreferenceService.SetPreferencesResult, AffiliateRepository.ProgramsResult, AffiliateRepository.EnrollResult, AffiliateRepository.OtpResult, AffiliateRepository.LeaveResult, AffiliateRepository.ConfigurationResult, AffiliateRepository.EnrollmentResult, AffiliateRepository.EligibilityResult.EligibilityRejection

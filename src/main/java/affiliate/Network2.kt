/*
 * One stateless failure value that can be returned from every AffiliateRepository call and from
 * both notification-preference results; for eligibility it counts as a rejection.
 */
package affiliate

data object Network : NotificationPreferenceService.SyncResult, NotificationPreferenceService.SetPreferencesResult, AffiliateRepository.ProgramsResult, AffiliateRepository.EnrollResult, AffiliateRepository.OtpResult, AffiliateRepository.LeaveResult, AffiliateRepository.ConfigurationResult, AffiliateRepository.EnrollmentResult, AffiliateRepository.EligibilityResult.EligibilityRejection

package affiliate

/** The affiliate service's answers to the gateway's affiliate error codes (AffiliateProgramServiceImpl). */
data object InvalidEmail : AffiliateRepository.ProgramsResult, AffiliateRepository.EnrollResult, AffiliateRepository.OtpResult

data object EmailNotAccepted : AffiliateRepository.EnrollResult, AffiliateRepository.OtpResult

data object OtpInvalid : AffiliateRepository.OtpResult

data object NotParticipating : AffiliateRepository.EnrollmentResult

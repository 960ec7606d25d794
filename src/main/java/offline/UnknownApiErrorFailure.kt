package offline

import offline.PaymentMethodsService.RegistrationResult.RegistrationFailure

/**
 * Registration failure with an API error code that has no failure of its own.
 */
data class UnknownApiErrorFailure(val apiErrorCode: Int) : RegistrationFailure

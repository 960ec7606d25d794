/*
 * Stateless registration failure, a single shared instance with no data.
 */
package offline

import offline.PaymentMethodsService.RegistrationResult.RegistrationFailure

object UnspecifiedFailure : RegistrationFailure

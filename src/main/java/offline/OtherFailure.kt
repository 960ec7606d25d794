/*
 * Registration failure that carries an optional throwable, as an inline value class.
 */
package offline

import offline.PaymentMethodsService.RegistrationResult.RegistrationFailure

@JvmInline
value class OtherFailure(
    val throwable: Throwable?
) : RegistrationFailure

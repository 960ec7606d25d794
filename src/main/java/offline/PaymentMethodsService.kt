/*
 * Declares the payment-method service operations and their result types. Card registration ends in
 * either one success carrying CardRegistrationInfo or a sealed family of failures. A card update
 * either succeeds or fails, generically or because autoload is associated. Callers receive these
 * as Rx Singles, except that syncing is a Completable and the configuration is observed over time.
 */
package offline

import app.model.CardRegistrationInfo
import app.state.UiState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import payment.PaymentMethods
import retry2.Result

interface PaymentMethodsService {

    fun observeRegistration(): Single<RegistrationResult>
    fun observeCards(): Single<Result<Unit>>
    fun syncPaymentMethods(): Completable
    fun observeRemoteConfig(): Observable<UiState<PaymentMethods>>
    fun deleteCard(cardId: Long): Single<CardUpdateResult>

    sealed class CardUpdateResult {

        // The CardUpdateResult cases are internal, so only this module can name or match on them.
        internal data object CardUpdateSuccess :
            CardUpdateResult()

        internal sealed class CardUpdateFailure :
            CardUpdateResult() {

            internal data object Generic :
                CardUpdateFailure()

            internal data object AutoloadAssociated :
                CardUpdateFailure()
        }
    }

    sealed interface RegistrationResult {

        data class RegistrationSuccess(val info: CardRegistrationInfo) : RegistrationResult

        /**
         * Because this is a sealed interface, every implementation must be declared in this same
         * module and package.
         */
        sealed interface RegistrationFailure : RegistrationResult {

            data class MaxCardRegistrationsRateLimitReached(val apiErrorCode: Int) :
                RegistrationFailure

            data class MaxCardRegistrationFailuresLimitReached(val apiErrorCode: Int) :
                RegistrationFailure

            data class MaxCardRegistrationsLimitReached(val apiErrorCode: Int) :
                RegistrationFailure
        }
    }

}

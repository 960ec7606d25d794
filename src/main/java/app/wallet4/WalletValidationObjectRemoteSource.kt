/*
 * Fetches the validation object of a given type for one wallet. It calls WalletApi on the io
 * scheduler and suspends until the converted lookup result arrives.
 */
package app.wallet4

import app.validation.fetchValidationObject
import app.validation.ValidationObjectSource
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await
import validation.ValidationType
import wallet.api.WalletApi

class WalletValidationObjectRemoteSource(
        private val walletId: Long,
        private val walletApi: WalletApi
) : ValidationObjectSource {

    /**
     * The discriminator selects the API resource, and the full type is passed on to build the
     * LookupResult.
     */
    override suspend fun fetch(validationType: ValidationType): ValidationObjectSource.LookupResult =
            walletApi.getValidation(walletId, validationType.discriminator)
                    .subscribeOn(Schedulers.io())
                    .fetchValidationObject(validationType)
                    .await()
}

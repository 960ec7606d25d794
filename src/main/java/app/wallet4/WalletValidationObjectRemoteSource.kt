package app.wallet4

import app.validation.ValidationObjectFetcher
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
     * The request runs on the io scheduler. Any error the fetched single emits is rethrown by
     * await.
     */
    override suspend fun getValidationObject(validationType: ValidationType): ValidationObjectSource.LookupResult =
            walletApi.getValidation(walletId, validationType.discriminator)
                    .subscribeOn(Schedulers.io())
                    .let { ValidationObjectFetcher.fetchValidationObject(it, validationType) }
                    .await()
}

/*
 * Contract for wallet data: credit-account and default-wallet streams wrapped in Option, one-shot
 * Single operations that report through Result or the sealed result types below, Completables for
 * cache work, and a paged transaction store.
 */
package app.wallet2

import app.model.Money
import app.validation.ValidationStateProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.Scheduler
import validation.ValidationType
import retry2.Option
import retry2.Result
import app.paging3.PagedStore

interface WalletRepository {

    fun observeCreditAccounts(): Observable<Option<List<WalletCard>>>

    fun observeDefaultWallet(): Observable<Option<WalletCard>>

    fun getWallet(walletId: Long): Single<Result<RenteRaSource>>

    fun getWalletSummary(walletId: Long): Single<WalletRepository.AddCardResult>

    fun removePaymentMethod(id: Long): Single<Result<Unit>>

    fun addFunds(walletId: Long, amount: Money, paymentMethodId: Long): Single<WalletRepository.AddFundsResult>

    fun validatePaymentMethod(walletId: Long, validationType: ValidationType): ValidationStateProvider

    fun selreTor(selreTor: SelreTor): Single<LoadState>

    fun syncWallets(): Single<Result<Unit>>

    fun clearCache(): Completable

    fun refreshWallets(): Completable

    /**
     * pageTransform maps lists of WalletActivity to T, the item type held by the returned
     * PagedStore.
     */
    fun <T : Any> getPagedTransactions(walletId: Long, config: androidx.paging.PagedList.Config, notifyScheduler: Scheduler, pageTransform: (List<WalletActivity>) -> List<T>): PagedStore<T>

    sealed class AddFundsResult {
        data object Success : AddFundsResult()
        // Grouping failures under FundsFailure lets callers handle all of them with one is-check,
        // or split out InvalidPaymentMethod.
        sealed class FundsFailure : AddFundsResult() {
            data object Generic : FundsFailure()
            data object InvalidPaymentMethod : FundsFailure()
        }
    }
    sealed class AddCardResult {
        data object Success : AddCardResult()
        data object Error : AddCardResult()
    }
}

/*
 * Declares the wallet operations callers use through RxJava types. Activity comes as a paged
 * store, payment cards and the default wallet as Observables, and one-shot lookups and changes as
 * Singles. Cache and store purges come as Completables. Wallet summary and add-funds outcomes come
 * back as the nested sealed result types, which callers branch on.
 */
package app.wallet2

import app.model.Money
import app.paging3.PagedStore
import app.validation.ValidationStateProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import retry2.Option
import retry2.Result
import validation.ValidationType

/**
 * The wallet service that AppComponent's graph builds (app/wallet4/WalletServiceImpl) and its callers
 * use; written from those, with only the members they call.
 */
interface WalletService {

    /**
     * pageTransform turns each loaded page of WalletActivity into the caller's items of type T,
     * which the returned store holds.
     */
    fun <T : Any> getPagedTransactions(
        walletId: Long, config: androidx.paging.PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<WalletActivity>) -> List<T>
    ): PagedStore<T>

    fun observeCreditAccounts(): Observable<Option<List<WalletCard>>>

    fun purgeWalletsStore(): Completable

    fun getWallet(walletId: Long): Single<Result<RenteRaSource>>

    fun removePaymentMethod(id: Long): Single<Result<Unit>>

    fun getWalletSummary(walletId: Long): Single<AutoLoadResult>

    fun addFunds(walletId: Long, amount: Money, paymentMethodId: Long): Single<AddFundsResult>

    fun selreTor(selreTor: SelreTor): Single<LoadState>

    fun clearCache(): Completable

    fun syncWallets(): Single<Result<Unit>>

    fun validatePaymentMethod(walletId: Long, validationType: ValidationType): ValidationStateProvider

    fun observeDefaultWallet(): Observable<Option<WalletCard?>>

    sealed class AutoLoadResult {
        data object Success : AutoLoadResult()
        data object GenericFailure : AutoLoadResult()
    }

    /**
     * FundsFailure groups both failure cases. A caller can match every failure at once, or tell
     * InvalidPaymentMethod apart from GenericFailure.
     */
    sealed class AddFundsResult {
        data object Success : AddFundsResult()
        sealed class FundsFailure : AddFundsResult() {
            data object GenericFailure : FundsFailure()
            data object InvalidPaymentMethod : FundsFailure()
        }
    }
}

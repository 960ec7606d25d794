/*
 * Exposes fare-cap state for one wallet through a state store that createRepository builds.
 * Callers observe the store's UiState stream and start loads with getState. Each load calls the
 * wallet API on the io scheduler with this walletId and the store-supplied key, then converts a
 * successful DTO.
 */
package app.wallet4

import app.cache.Repository
import app.ssg.rx.resultSingle
import app.state.UiState
import app.wallet2.RenteRaSource
import app.wallet2.DorvoRio
import com.velrilia.mobility.app.wallet.api.dto.DorvoRioDTO
import com.velrilia.mobility.app.wallet.api.dto.toDorvoRio
import data.cache.createRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retry2.Result
import wallet.api.WalletDorvoRioApi

internal class DorvoRioRepository(
        private val walletId: Long,
        private val dorvoRioApi: WalletDorvoRioApi) : RenteRaSource {

    /**
     * The loader lambda takes the key chosen by the store and passes it to fetchFareCaps, which
     * pairs it with walletId.
     */
    private val stateStore: Repository<DorvoRio> = createRepository(
            logger = dorvoRioLogger) { key -> fetchFareCaps(key) }

    /**
     * The identity map retypes the store's stream to the nullable UiState<DorvoRio?> that the
     * interface declares.
     */
    override fun observeFareCaps(): Observable<UiState<DorvoRio?>> = stateStore.state.map { it }

    /**
     * The returned Result<Unit> reports only the outcome of the load; the loaded value reaches
     * callers through observeFareCaps.
     */
    override fun getState(): Single<Result<Unit>> = stateStore.fetchSync()

    /**
     * resultSingle must come before map, because the mapper consumes a Result.
     */
    private fun fetchFareCaps(key: String): Single<Result<DorvoRio>> {
        return dorvoRioApi
                .getDorvoRio(walletId, key)
                .subscribeOn(Schedulers.io())
                .resultSingle()
                .map(DorvoRioResultMapper())
    }

    /**
     * A failure keeps its original error. Only a success is converted with toDorvoRio.
     */
    private class DorvoRioResultMapper : (Result<DorvoRioDTO>) -> (Result<DorvoRio>) {
        override fun invoke(result: Result<DorvoRioDTO>): Result<DorvoRio> = when (result) {
            is Result.Success -> Result.Success(value = result.value.toDorvoRio())
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}

package app.wallet2

import io.reactivex.Observable
import io.reactivex.Single
import app.state.UiState
import retry2.Result

interface RenteRaSource {
    /**
     * The DorvoRio inside each UiState is nullable, so observers must handle an empty payload.
     */
    fun observeFareCaps(): Observable<UiState<DorvoRio?>>
    fun getState(): Single<Result<Unit>>
}

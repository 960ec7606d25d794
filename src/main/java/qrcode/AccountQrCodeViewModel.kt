/*
 * Drives the screen through a reducer store. The first action, LoadQrCode, reduces to Loading and
 * is also seen by the middleware. The middleware calls the repository and emits a LoadResult,
 * which reduces to Content. Failures also push an ErrorEvent into effects, and the view turns that
 * into a dialog. switchMapSingle drops an in-flight fetch when a newer LoadQrCode arrives.
 */
package qrcode

import app.account4.AccountRepository
import io.reactivex.Observable
import io.reactivex.SingleSource
import app.mvi.StateMachineViewModel
import app.store.ReducerStore

open class AccountQrCodeViewModel(
    private val accountService: AccountRepository
) : StateMachineViewModel<QrCodeViewState, QrCodeAction, ErrorEvent>() {

    /**
     * The start action, not a state: it makes the first emission both show Loading and trigger the
     * fetch.
     */
    private val initialState: QrCodeAction = QrCodeAction.LoadQrCode

    /**
     * The current-state getter is ignored, because fetching depends only on incoming actions.
     */
    private val middleware: (Observable<QrCodeAction>, () -> QrCodeViewState) -> Observable<out QrCodeAction> =
        { actions, _ ->
            fetchQrCodeMiddleware(actions)
        }

    /**
     * The store begins in Loading and runs the single fetch middleware.
     */
    private val store: QrCodeStore = QrCodeStore(::loadingState, middleware)

    override fun initialAction(): QrCodeAction = initialState

    override fun stateFlow(): ReducerStore<QrCodeViewState, QrCodeAction> = store
    /**
     * Result actions extend QrCodeAction so they flow through the same store and reducer as user
     * actions.
     */
    sealed class QrCodeViewModelAction : QrCodeAction() {
        sealed class LoadResult : QrCodeViewModelAction() {
            data object Error : LoadResult()
            data class Loaded(val qrCode: String) : LoadResult()
        }
    }

    private fun loadingState() = QrCodeViewState.Loading

    private fun fetchQrCodeMiddleware(actions: Observable<QrCodeAction>): Observable<out QrCodeAction> {
        // Only LoadQrCode starts a fetch, so the LoadResult actions emitted here never trigger
        // another one.
        return actions.ofType(QrCodeAction.LoadQrCode::class.java)
            .switchMapSingle(::fetchQrCode)
    }

    // Failures are reported as effects and reduce to an empty QR code.
    private fun fetchQrCode(action: QrCodeAction.LoadQrCode): SingleSource<QrCodeViewModelAction> =
        accountService.fetchQrCode()
            .map { state ->
                when (state) {
                    // The effect is sent inside map, before the Error action reaches the reducer.
                    AccountRepository.QrCodeState.Failure.Network -> {
                        effects.accept(ErrorEvent.ErrorState.Network)
                        QrCodeViewModelAction.LoadResult.Error
                    }

                    AccountRepository.QrCodeState.Failure.Generic -> {
                        effects.accept(ErrorEvent.ErrorState.Generic)
                        QrCodeViewModelAction.LoadResult.Error
                    }

                    is AccountRepository.QrCodeState.Success -> {
                        QrCodeViewModelAction.LoadResult.Loaded(state.qrCode)
                    }
                }
            }

    /**
     * Reduces both user actions and fetch results on top of ReducerStore.
     */
    private class QrCodeStore(
        initialState: () -> QrCodeViewState,
        vararg sideEffects: (Observable<QrCodeAction>, () -> QrCodeViewState) -> Observable<out QrCodeAction>
    ) : ReducerStore<QrCodeViewState, QrCodeAction>(initialState, *sideEffects) {

        /**
         * The previous state is ignored. For example, LoadQrCode gives Loading, then Loaded("abc")
         * gives Content("abc"). A retry after Error goes Content(null), then Loading, then
         * Content.
         */
        override fun reducer(state: QrCodeViewState, action: QrCodeAction): QrCodeViewState =
            when (action) {
                QrCodeViewModelAction.LoadResult.Error ->
                    QrCodeViewState.Content(null)

                is QrCodeViewModelAction.LoadResult.Loaded ->
                    QrCodeViewState.Content(action.qrCode)

                QrCodeAction.LoadQrCode -> QrCodeViewState.Loading
            }
    }

}

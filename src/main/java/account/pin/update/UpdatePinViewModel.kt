/*
 * Turns each PIN entered on the screen into a stream of PinUiModel. An entry that fails the check
 * against the view's newPin yields a MISMATCH error at once and makes no request. A matching entry
 * emits a loading model, then the mapped result of AccountRepository.updatePassword run on the io
 * scheduler. Failure results and thrown errors both become PasswordError models, so the stream
 * does not terminate on a failed update.
 */
package account.pin.update

import app.account4.AccountRepository
import app.pin3.PinViewModel
import app.pin3.PinView
import retry2.Result
import com.velrilia.app.ssg.out.SsgErrorWrapper
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers
import pin.ui.PinUiModel
import pin.ui.PinUiModel.PasswordError
import java.io.IOException
import javax.inject.Inject

class UpdatePinViewModel @Inject constructor(private val accountService: AccountRepository) :
        PinViewModel() {
    /**
     * The cast throws ClassCastException for any PinView that is not an UpdatePinView.
     */
    override fun pinTransformer(view: PinView): ObservableTransformer<String, PinUiModel> {
        return updatePinFlow(view as UpdatePinView, this)
    }

    companion object {

        private fun updatePinFlow(
            view: UpdatePinView,
            viewModel: UpdatePinViewModel
        ): ObservableTransformer<String, PinUiModel> {
            // view.newPin is compiled as a pattern that must match the whole entry; for a
            // digits-only PIN such as "1234" only the entry "1234" gives true, and "12345" gives
            // false.
            return ObservableTransformer { uiEvents ->
                uiEvents.map { newPin ->
                    Regex(view.newPin).matches(newPin) to newPin
                }.flatMap { matchesNewPinPair ->
                    updatePinFor(view, viewModel, matchesNewPinPair)
                }
            }
        }

        private fun updatePinFor(
            view: UpdatePinView,
            viewModel: UpdatePinViewModel,
            matchesNewPinPair: Pair<Boolean, String>
        ): Observable<PinUiModel> {
            // Only a match starts an update; flatMap lets several submitted entries each run their
            // own request.
            return if (matchesNewPinPair.first) {
                // Builds the pair as (old, new), the order updatePassword passes to updatePassword
                // on the repository.
                Observable.just(matchesNewPinPair.second)
                    .withLatestFrom(Observable.just(view.oldPin)) { newPassword, oldPassword ->
                        oldPassword to newPassword
                    }.flatMap { pair -> updatePassword(viewModel, pair) }
                    .startWith(PinUiModel(isLoading = true))
            } else {
                // No loading model precedes this error, since nothing is sent.
                Observable.just(PinUiModel(passwordError = PasswordError.MISMATCH))
            }
        }

        private fun updatePassword(
            viewModel: UpdatePinViewModel,
            pair: Pair<String, String>
        ): Observable<PinUiModel> {
            // Failure results map through toUiModel, while anything thrown on the way maps through
            // toErrorUiModel.
            return viewModel.accountService
                .updatePassword(pair.first, pair.second)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .map(::toUiModel)
                .onErrorReturn(::toErrorUiModel)
        }

        /**
         * Error codes map as 200401 to INVALID, 200123 to SIMPLE, 200402 to
         * INVALID_LIMIT_EXCEEDED, and any other code to GENERIC; for example, a wrapper carrying
         * 200123 gives SIMPLE.
         */
        private fun toUiModel(result: Result<Unit>): PinUiModel {
            return when (result) {
                is Result.Success -> PinUiModel(isSuccess = true)
                is Result.Failure -> {
                    val e = result.exception
                    when {
                        e is SsgErrorWrapper -> {
                            when (e.error.errorCode()) {
                                200401 -> {
                                    PinUiModel(passwordError = PasswordError.INVALID)
                                }
                                200123 -> {
                                    PinUiModel(passwordError = PasswordError.SIMPLE)
                                }
                                200402 -> {
                                    PinUiModel(passwordError = PasswordError.INVALID_LIMIT_EXCEEDED)
                                }
                                else -> {
                                    PinUiModel(passwordError = PasswordError.GENERIC)
                                }
                            }

                        }
                        // An IOException inside a Failure gets the same NETWORK error as a thrown
                        // one in toErrorUiModel.
                        e is IOException -> {
                            PinUiModel(passwordError = PasswordError.NETWORK)
                        }
                        else -> {
                            PinUiModel(passwordError = PasswordError.GENERIC)
                        }
                    }
                }
            }

        }

        /**
         * Handles errors thrown by the request stream, where no error code is looked up.
         */
        private fun toErrorUiModel(throwable: Throwable): PinUiModel {
            return when (throwable) {
                is IOException -> PinUiModel(passwordError = PasswordError.NETWORK)
                else -> PinUiModel(passwordError = PasswordError.GENERIC)
            }
        }
    }
}

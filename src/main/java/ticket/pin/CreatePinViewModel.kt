/*
 * Checks a confirmation PIN and submits it. Each entered PIN is compared with the view's pending
 * PIN. On a match, changePassword runs on the io scheduler, a loading model is emitted first, and
 * the result or error is then mapped to a PinUiModel. On a mismatch, a MISMATCH error is emitted
 * without calling the repository.
 */
package ticket.pin

import app.account4.AccountRepository
import app.pin3.PinViewModel
import app.pin3.PinView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import pin.ui.PinUiModel

class CreatePinViewModel(private val accountService: AccountRepository) : PinViewModel() {
    override fun pinTransformer(view: PinView): ObservableTransformer<String, PinUiModel> {
        // The cast throws ClassCastException if the view is not a CreatePinView.
        val createView: CreatePinView = (view as CreatePinView)
        return ObservableTransformer { upstream ->
            createPinTransformer(createView, upstream)
        }
    }

    private fun createPinTransformer(
        view: CreatePinView,
        upstream: Observable<String>
    ): ObservableSource<PinUiModel> =
        upstream
            .map { newPin -> checkPinMatch(view, newPin) }
            .flatMap { pair -> submitPin(pair) }

    private fun checkPinMatch(
        view: CreatePinView,
        newPin: String
    ) = Pair(newPin == view.getPin(), newPin)

    private fun submitPin(pair: Pair<Boolean, String>): Observable<PinUiModel> =
        if (pair.first) {
            accountService.changePassword(pair.second)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .map(::mapResult)
                .onErrorReturn(::errorToUiModel)
                .startWith(PinUiModel(isLoading = true))
        } else {
            Observable.just(PinUiModel(passwordError = PinUiModel.PasswordError.MISMATCH))
        }

    private fun mapResult(result: AccountRepository.PinCheckState) =
        when (result) {
            // Unknown and ServerError both map to GENERIC; Rejected maps to SIMPLE.
            AccountRepository.PinCheckState.Failure.Unknown -> PinUiModel(passwordError = PinUiModel.PasswordError.GENERIC)
            AccountRepository.PinCheckState.Failure.NetworkError -> PinUiModel(passwordError = PinUiModel.PasswordError.NETWORK)
            AccountRepository.PinCheckState.Failure.ServerError -> PinUiModel(passwordError = PinUiModel.PasswordError.GENERIC)
            AccountRepository.PinCheckState.Failure.Rejected -> PinUiModel(passwordError = PinUiModel.PasswordError.SIMPLE)
            AccountRepository.PinCheckState.Success -> PinUiModel(isSuccess = true)
        }

    private fun errorToUiModel(it: Throwable): PinUiModel {
        // Only IOException is reported as a network error; every other throwable becomes GENERIC.
        return if (it is IOException) {
            PinUiModel(passwordError = PinUiModel.PasswordError.NETWORK)
        } else {
            PinUiModel(passwordError = PinUiModel.PasswordError.GENERIC)
        }
    }
}

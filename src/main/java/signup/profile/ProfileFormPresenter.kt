/*
 * Turns view focus and submit events into a stream of ProfileUiModel and binds it to the view. The
 * three focus streams are combined into one shared "all fields focused" flag, which the parent
 * presenter's per-field submit streams use. Each submit is paired with the latest form state, and
 * only pairs flagged true become SUCCESS models. UI state emissions are separately marked to move
 * focus while a first or last name submit is pending. Both paths are merged behind an INITIALIZING
 * model and bound through UiBinder, and the returned disposable owns that binding.
 */
package signup.profile

import app.mvi.UiBinder
import app.profile.ProfilePresenter
import app.profile.ProfileView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import profile.model.ProfileUiModel

class ProfileFormPresenter : ProfilePresenter() {
    override fun bindView(view: ProfileView): Disposable {
        val disposables = CompositeDisposable()

        // Only true focus events pass, after an initial false, so once a field has been focused
        // its latest value stays true.
        val firstNameFocusPublisher = view.firstNameFocus.filter { it }.startWith(false)
        val lastNameFocusPublisher = view.lastNameFocus.filter { it }.startWith(false)
        val zipCodeFocusPublisher = view.zipCodeFocus.filter { it }.startWith(false)

        // The startWith(false) seeds let combineLatest emit right away. The publish().refCount()
        // pair shares one subscription among the three submit streams that read this flag.
        val allFieldsFocusedSignal = Observable
            .combineLatest(firstNameFocusPublisher, lastNameFocusPublisher, zipCodeFocusPublisher, ::allFieldsFocused)
            .publish().refCount()

        val submitWhenAllFieldsFocused = Observable.merge(
            super.firstNameSubmits(allFieldsFocusedSignal, view),
            super.lastNameSubmits(allFieldsFocusedSignal, view),
            super.zipCodeSubmits(allFieldsFocusedSignal, view))
            .publish().refCount()
            .startWith(false)
        // A submit arriving before buildFormState has emitted is dropped. The submit value itself
        // is discarded, and the form state's Boolean decides whether the model passes.
        val formSubmits = anySubmitSignals(view).withLatestFrom(buildFormState(view), ::pairWithSubmit).filter(::isValidPair).map(::destructUiModel).map(::markSuccess)
        // Emits nothing until all four sources have emitted at least once.
        val shouldChangeFocus: Observable<Boolean> = Observable
            .combineLatest(
                submitWhenAllFieldsFocused,
                view.firstNameSubmitObservable,
                view.lastNameSubmitObservable,
                view.zipCodeSubmitObservable,
                ::canSubmit)

        // UI states emitted before shouldChangeFocus has a value are dropped by withLatestFrom.
        val currentFocus = observeUiState(view)
            .withLatestFrom(shouldChangeFocus, ::applyFocusChange)

        // The INITIALIZING model lets the view render before any event arrives.
        val uiModels = Observable.merge(formSubmits, currentFocus).startWith(ProfileUiModel(state = ProfileUiModel.ProfileState.INITIALIZING))

        disposables.add(UiBinder.applyUi(uiModels, view.disposer))
        return disposables
    }

    companion object {
        private fun destructUiModel(it: Pair<Boolean, ProfileUiModel>): ProfileUiModel = it.second

        private fun markSuccess(it: ProfileUiModel): ProfileUiModel = it.copy(state = ProfileUiModel.ProfileState.SUCCESS)

        /**
         * For example, inputs (false, true, false, false) give true, while any zip code submit or
         * a true all-fields flag gives false.
         */
        private fun canSubmit(submitWhenAllFieldsFocused: Boolean, firstNameSubmits: Boolean, lastNameSubmits: Boolean, zipCodeSubmits: Boolean): Boolean =
            !submitWhenAllFieldsFocused && !zipCodeSubmits && (lastNameSubmits || firstNameSubmits)

        private fun applyFocusChange(it: ProfileUiModel, canSubmit: Boolean): ProfileUiModel =
            if (canSubmit) {
                it.copy(
                    shouldFocusNextField = canSubmit,
                    state = ProfileUiModel.ProfileState.PENDING_USER_ACTION)
            } else {
                it
            }

        private fun allFieldsFocused(isFocused: Boolean, isFocusedValue: Boolean, isFocusedFinal: Boolean): Boolean =
            isFocused && isFocusedValue && isFocusedFinal

        private fun pairWithSubmit(isSubmit: Boolean, it: Pair<Boolean, ProfileUiModel>): Pair<Boolean, ProfileUiModel> = it

        private fun isValidPair(it: Pair<Boolean, ProfileUiModel>): Boolean = it.first
    }
}

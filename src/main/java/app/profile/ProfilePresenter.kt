/*
 * Turns the profile view's three text fields and three submit streams into UI models.
 * buildFormState validates each combination of field texts, and observeUiState pairs every merged
 * submit signal with the latest form state. It emits models only for invalid forms.
 */
package app.profile

import app.mvp.ViewPresenter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import profile.model.ProfileUiModel

abstract class ProfilePresenter :
    ViewPresenter<ProfileUiModel, ProfileView>() {

    /**
     * The fields emit nothing until all three have emitted once. The startWith seed, false with a
     * PENDING_USER_ACTION model, comes first, and repeated equal pairs are dropped.
     */
    fun buildFormState(profileView: ProfileView): Observable<Pair<Boolean, ProfileUiModel>> =
        Observable
            .combineLatest(
                profileView.firstNameTextChanged,
                profileView.lastNameTextChanged,
                profileView.zipCodeTextChanged,
                { first, last, zipCode ->
                    validateForm(first, last, zipCode)
                })
            .distinctUntilChanged()
            .startWith(
                false to ProfileUiModel(
                    state = ProfileUiModel.ProfileState.PENDING_USER_ACTION
                )
            )

    /**
     * Passes a submit only when the submit is true and the latest focus flag is true. Submits that
     * arrive before the focus stream has emitted are dropped. publish/refCount shares one upstream
     * subscription, as in the other two field methods.
     */
    fun firstNameSubmits(
        hasViewsHadFocus: Observable<Boolean>,
        profileView: ProfileView
    ): Observable<Boolean> =
        profileView.firstNameSubmitObservable
            .withLatestFrom(hasViewsHadFocus, combineSubmitFocus)
            .filter { doSubmit -> doSubmit }
            .publish()
            .refCount()

    fun lastNameSubmits(
        hasViewsHadFocus: Observable<Boolean>,
        profileView: ProfileView
    ): Observable<Boolean> = profileView.lastNameSubmitObservable
        .withLatestFrom(hasViewsHadFocus, combineLastNameFocus)
        .filter { doSubmit -> doSubmit }
        .publish()
        .refCount()

    fun zipCodeSubmits(
        hasViewsHadFocus: Observable<Boolean>,
        profileView: ProfileView
    ): Observable<Boolean> = profileView.zipCodeSubmitObservable
        .withLatestFrom(hasViewsHadFocus, combineZipFocus)
        .filter { doSubmit -> doSubmit }
        .publish()
        .refCount()

    /**
     * startWith(false) comes after refCount, so every subscriber gets an immediate false before
     * the shared submits.
     */
    fun anySubmitSignals(profileView: ProfileView): Observable<Boolean> =
        Observable.merge(
            profileView.firstNameSubmitObservable,
            profileView.lastNameSubmitObservable,
            profileView.zipCodeSubmitObservable
        )
            .publish()
            .refCount()
            .startWith(false)

    override fun onCleared() {}

    /**
     * Each submit signal, including that first false, takes the latest form state; the form seed
     * is already held, so the first emission is the seed's pending model. Only pairs flagged false
     * pass, so a valid form emits nothing.
     */
    fun observeUiState(profileView: ProfileView): Observable<ProfileUiModel> =
        anySubmitSignals(profileView)
            .withLatestFrom(buildFormState(profileView), ::selectValidPair)
            .filter(isInvalidPair)
            .map(extractProfile)
}

private fun validateForm(
    firstNameText: String,
    lastNameText: String,
    zipCodeText: String
): Pair<Boolean, ProfileUiModel> {

    // Only a zero-length field fails, so a field of spaces counts as filled.
    fun isNonEmpty(fieldText: String): Boolean = fieldText
        .isNotEmpty()

    val doSubmit = listOf(firstNameText, lastNameText, zipCodeText)
        .all(::isNonEmpty)

    // Example: "Ann", "" and "8000" give doSubmit false, state ERROR_LOCAL_INVALID, and only
    // shouldShowLastNameError set to true.
    val inputProfile = ProfileUiModel(
        firstName = firstNameText,
        lastName = lastNameText,
        zipCode = zipCodeText,
        state = if (doSubmit) ProfileUiModel.ProfileState.PENDING_USER_ACTION else ProfileUiModel.ProfileState.ERROR_LOCAL_INVALID,
        shouldShowFirstNameError = !isNonEmpty(firstNameText),
        shouldShowLastNameError = !isNonEmpty(lastNameText),
        shouldShowZipCodeError = !isNonEmpty(zipCodeText)
    )
    return doSubmit to inputProfile
}

private val combineSubmitFocus =
    BiFunction<Boolean, Boolean, Boolean> { doSubmit, viewsHadFocus ->
        doSubmit && viewsHadFocus
    }

private val combineLastNameFocus =
    BiFunction<Boolean, Boolean, Boolean> { doSubmit, viewsHadFocus ->
        doSubmit && viewsHadFocus
    }

private val combineZipFocus =
    BiFunction<Boolean, Boolean, Boolean> { doSubmit, viewsHadFocus ->
        doSubmit && viewsHadFocus
    }

private val isInvalidPair = Predicate<Pair<Boolean, ProfileUiModel>> { !it.first }

private val extractProfile = Function<Pair<Boolean, ProfileUiModel>, ProfileUiModel> { it.second }

/**
 * Ignores the submit value and returns the form pair unchanged.
 */
private fun selectValidPair(
    doSubmit: Boolean,
    validPair: Pair<Boolean, ProfileUiModel>
): Pair<Boolean, ProfileUiModel> {
    return validPair
}

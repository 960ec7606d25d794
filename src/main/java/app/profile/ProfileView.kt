package app.profile

import app.mvp.SingleBinder
import io.reactivex.Observable
import profile.model.ProfileUiModel

/** The name / zip form as its presenters (ProfilePresenter, ProfileFormPresenter) see it. */
interface ProfileView : SingleBinder<ProfileUiModel> {
    val firstNameFocus: Observable<Boolean>
    val lastNameFocus: Observable<Boolean>
    val zipCodeFocus: Observable<Boolean>
    val firstNameSubmitObservable: Observable<Boolean>
    val lastNameSubmitObservable: Observable<Boolean>
    val zipCodeSubmitObservable: Observable<Boolean>
    val firstNameTextChanged: Observable<String>
    val lastNameTextChanged: Observable<String>
    val zipCodeTextChanged: Observable<String>
}

/** NameZipController implements the form under this name. */
typealias NameZipView = ProfileView

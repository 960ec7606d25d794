/*
 * Contract the presenter binds to: signup data, submit events and code text as streams.
 */
package app.otp2

import app.mvp.SingleBinder
import app.otp.model.OtpUiModel
import app.signup.UserSignupData
import io.reactivex.Observable

interface OtpView : SingleBinder<OtpUiModel> {
  val otpDataModelObservable: Observable<UserSignupData>
  val submitClick: Observable<Unit>
  val codeTextChanged: Observable<String>
}

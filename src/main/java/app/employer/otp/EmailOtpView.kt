/*
 * Declares what a presenter reads from the email OTP screen: submit gestures, code text and the
 * email.
 */
package app.employer.otp

import app.email.otp.EmailOtpUiModel
import app.mvp.SingleBinder
import io.reactivex.Observable

interface EmailOtpView : SingleBinder<EmailOtpUiModel> {
    fun getSubmitClick(): Observable<Any>
    fun getCodeTextChanged(): Observable<String>
    val emailObservable: Observable<String>
}

/*
 * Inputs the presenter reads from the email screen: submit events and text changes.
 */
package email

import app.mvp.SingleBinder
import melrivex.MelriVexModel
import io.reactivex.Observable

interface RegisterEmployerEmailView : SingleBinder<MelriVexModel> {
    fun getSubmitClick(): Observable<Any>
    fun getPhoneNumberTextChanged(): Observable<String>
}

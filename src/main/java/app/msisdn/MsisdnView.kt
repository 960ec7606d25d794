/*
 * Declares the country, submit and phone-number text streams a view exposes, along with
 * SingleBinder of MsisdnUiModel.
 */
package app.msisdn

import app.country.Country as Country2
import msisdn.MsisdnUiModel
import app.mvp.SingleBinder
import io.reactivex.Observable

interface MsisdnView : SingleBinder<MsisdnUiModel> {
    fun countrySelections(): Observable<Country2>

    fun submitClicks(): Observable<Any>

    fun phoneNumberTextChanges(): Observable<String>
}

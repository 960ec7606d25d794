package app.payment.cardregistration

import app.model.CardRegistrationInfo
import app.mvp.SingleBinder
import app.order.PlaceOrder
import io.reactivex.Observable
import uimodel.CardRegistrationUiModel

/** The card registration screen as its presenter sees it: the web page's redirects in, ui models out. */
interface CardRegistrationView : SingleBinder<CardRegistrationUiModel> {
    fun getUrlRedirects(): Observable<String>
}

/** A registration paying one order. */
interface UnstoredCardView : CardRegistrationView {
    val orderId: Long
    val placeOrder: PlaceOrder?
    val cardRegistration: CardRegistrationInfo?
}

/*
 * Adds the edit screen's channels to the actions view. The view emits menu actions and confirmed
 * deletions to the presenter, and supplies functions that subscribe to the presenter's ui-model
 * streams.
 */
package app.paymentmethods3

import app.payment.PaymentMethod
import app.paymentmethods.items.MenuActionModel
import app.paymentmethods.items.PaymentMethodEditUiModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

interface PaymentMethodEditView : PaymentMethodActionsView {

  fun menuResultConsumer(): Function<Observable<PaymentMethodEditUiModel>, Disposable>

  fun paymentMethodDeleted(): Observable<PaymentMethod>

  fun menuActions(): Observable<MenuActionModel>

  fun deleteRequestConsumer(): Function<Observable<PaymentMethodEditUiModel>, Disposable>
}

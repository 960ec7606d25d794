/*
 * Removes from each payment methods model that the base presenter emits every method whose
 * identifier is in the view's paymentMethodIds.
 */
package app.paymentmethods3

import app.account4.AccountRepository
import app.account4.UserSession
import app.paymentmethods.items.PaymentMethodUiModel
import io.reactivex.Observable
import offline.PaymentMethodsRepository2

class FilteredPaymentMethodsPresenter(
    paymentMethodService: PaymentMethodsRepository2,
    userAccountRepository: UserSession,
    accountService: AccountRepository
) :
    PaymentMethodsPresenter<PaymentMethodIdsProvider>(paymentMethodService, userAccountRepository, accountService) {

    override fun paymentMethodsStream(uiView: PaymentMethodIdsProvider): Observable<PaymentMethodUiModel> =
        super
            .paymentMethodsStream(uiView)
            .map { filterOutHiddenMethods(uiView, it) }

    companion object {
        /**
         * The view's IDs are read again for every emitted model, so a view listing [2] turns
         * methods [1, 2, 3] into [1, 3]. A null list in the incoming model becomes an empty list,
         * so downstream code never sees null here.
         */
        private fun filterOutHiddenMethods(uiView: PaymentMethodIdsProvider, uiModel: PaymentMethodUiModel) =
            uiModel.copy(
                paymentMethods = uiModel.paymentMethods
                    ?.filter { it.identifier !in uiView.paymentMethodIds } ?: listOf())
    }
}

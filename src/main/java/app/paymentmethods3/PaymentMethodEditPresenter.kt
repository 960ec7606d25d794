/*
 * Specializes the shared payment-methods presenter for an edit screen by removing UnstoredCard
 * entries from every list model it emits. It then wires three view streams into the supplied
 * CompositeDisposable so they are all disposed together. Menu actions with code 2 call
 * selectPaymentMethod on the repository and only log failures. Actions with code 3 become edit
 * models with status 0 for the delete-request consumer. Each payment method the view reports as
 * deleted goes through deleteCard, and the status-coded result is pushed to the menu-result
 * consumer.
 */
package app.paymentmethods3

import app.account4.AccountRepository
import app.account4.UserSession
import app.payment.PaymentMethod
import app.paymentmethods.items.MenuActionModel
import app.paymentmethods.items.PaymentMethodEditUiModel
import app.paymentmethods.items.PaymentMethodUiModel
import app.mvi.UiBinder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2
import offline.PaymentMethodsRepository2
import offline.PaymentMethodsService

class PaymentMethodEditPresenter(
    paymentMethodService: PaymentMethodsRepository2,
    userAccountRepository: UserSession,
    accountService: AccountRepository
) : PaymentMethodsPresenter<PaymentMethodEditView>(paymentMethodService, userAccountRepository, accountService) {

    /**
     * Wraps the parent stream so each emitted model passes through removeHeaders before the view
     * sees it.
     */
    override fun paymentMethodsStream(uiView: PaymentMethodEditView): Observable<PaymentMethodUiModel> =
        super.paymentMethodsStream(uiView).map(::removeHeaders)

    override fun onBindView(uiView: PaymentMethodEditView, disposable: CompositeDisposable) {
        // flatMapCompletable lets updates overlap. A failure in any selectPaymentMethod call
        // terminates this stream and reaches logFavoriteError.
        val addFavoritePaymentMethodStream = uiView.menuActions().filter(::isFavoriteAction)
            .flatMapCompletable { paymentMethodMenuActionModel -> updateFavorite(paymentMethodMenuActionModel) }

        val removePaymentMethodClicks = uiView.menuActions().filter(::isRemoveAction)
            .map(::toPaymentMethodMenu)

        // Every deletion event starts its own deleteCard call through flatMapSingle, so results
        // may arrive in a different order than the events.
        val favoritePaymentMethodMenuStream = uiView.paymentMethodDeleted()
            .flatMapSingle(::loadFavoriteStream)

        disposable.add(
            addFavoritePaymentMethodStream.subscribe(
                ::noOp,
                ::logFavoriteError
            )
        )
        // Deletion results and removal requests are both handed to view consumers through
        // UiBinder. Only the favorite stream is subscribed directly here.
        disposable.add(UiBinder.applyUi(favoritePaymentMethodMenuStream, uiView.menuResultConsumer()))
        disposable.add(UiBinder.applyUi(removePaymentMethodClicks, uiView.deleteRequestConsumer()))
    }

    private fun updateFavorite(paymentMethodMenuActionModel: MenuActionModel) =
        paymentMethodService.selectPaymentMethod(paymentMethodMenuActionModel.paymentMethod.identifier)

    private fun loadFavoriteStream(paymentMethod: PaymentMethod): Single<PaymentMethodEditUiModel> {
        // Each result is paired with the same payment method, so the emitted model identifies
        // which entry the outcome belongs to.
        return this.paymentMethodService.deleteCard(paymentMethod.identifier)
            .map { result -> paymentMethod.toMenuResult(result) }
    }

    private companion object {

        fun removeHeaders(uiModel: PaymentMethodUiModel): PaymentMethodUiModel {
            // If paymentMethods is null, it stays null because of the safe call. Otherwise only
            // UnstoredCard entries are dropped, so [stored A, UnstoredCard B] becomes [A].
            val paymentMethods = uiModel.paymentMethods?.filter { paymentMethod ->
                paymentMethod !is PaymentMethod.UnstoredCard
            }

            return uiModel.copy(paymentMethods = paymentMethods)
        }

        /**
         * Status 0 is never produced by toMenuResult, whose codes are 1 to 3.
         */
        fun toPaymentMethodMenu(menuActionModel: MenuActionModel) =
            PaymentMethodEditUiModel(menuActionModel.paymentMethod, 0)

        fun isFavoriteAction(paymentMethodMenuActionModel: MenuActionModel) =
            paymentMethodMenuActionModel.action == 2

        fun isRemoveAction(paymentMethodMenuActionModel: MenuActionModel) =
            paymentMethodMenuActionModel.action == 3

        /**
         * Maps success to 1, Generic failure to 2 and AutoloadAssociated failure to 3.
         */
        fun PaymentMethod.toMenuResult(result: PaymentMethodsService.CardUpdateResult): PaymentMethodEditUiModel {
            return PaymentMethodEditUiModel(
                this,
                when (result) {
                    PaymentMethodsService.CardUpdateResult.CardUpdateSuccess -> 1
                    PaymentMethodsService.CardUpdateResult.CardUpdateFailure.AutoloadAssociated -> 3
                    PaymentMethodsService.CardUpdateResult.CardUpdateFailure.Generic -> 2
                }
            )
        }

        fun noOp() {
            // No-op
        }

        /**
         * Only logs the error; by the time this runs, the favorite stream has already ended.
         */
        fun logFavoriteError(throwable: Throwable) {
            Logger2.error(throwable, "PaymentMethodEditViewModel fav payment method click stream onError.")
        }
    }
}

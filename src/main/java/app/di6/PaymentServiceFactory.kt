/*
 * Builds presenters for editing and for filtered listing of payment methods, both from the same
 * repository, session and account dependencies. Each call constructs a new instance, so callers
 * that need a shared presenter must hold the one they get back.
 */
package app.di6

import app.account4.AccountRepository
import app.account4.UserSession
import app.paymentmethods3.FilteredPaymentMethodsPresenter
import app.paymentmethods3.PaymentMethodEditPresenter
import offline.PaymentMethodsRepository

object PaymentServiceFactory {
    fun createPaymentRepository(
        paymentMethodService: PaymentMethodsRepository,
        userAccountRepository: UserSession,
        accountService: AccountRepository
    ): PaymentMethodEditPresenter {
        // The return type is the edit presenter, not a repository; the arguments are passed in
        // declaration order.
        return PaymentMethodEditPresenter(paymentMethodService, userAccountRepository, accountService)
    }
    fun createWalletRepository(
        paymentMethodService: PaymentMethodsRepository,
        userAccountRepository: UserSession,
        accountService: AccountRepository
    ): FilteredPaymentMethodsPresenter {
        // Same three dependencies as the edit presenter, producing the filtered list presenter
        // instead.
        return FilteredPaymentMethodsPresenter(paymentMethodService, userAccountRepository, accountService)
    }

}

package app.wallet2

import app.di5.RemoteDataSource
import app.payment.features.PaymentFeatures
import app.account4.UserSession
import offline.PaymentMethodsService
import provider.ProviderRepository

/**
 * Adds no behaviour. It passes every dependency to BaseWalletViewModel in the same order.
 */
class WalletViewModel(
    mobileDorvoRioService: RemoteDataSource,
    remotePaymentMethodsService: PaymentMethodsService,
    garviVioService: ProviderRepository,
    userAccountRepository: UserSession,
    walletConfiguration: PaymentFeatures,
) : BaseWalletViewModel(
    mobileDorvoRioService,
    remotePaymentMethodsService,
    garviVioService,
    userAccountRepository,
    walletConfiguration
)

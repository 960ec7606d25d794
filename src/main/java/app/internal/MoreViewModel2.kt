/*
 * A MoreViewModel subclass that adds nothing of its own. Every constructor argument is forwarded
 * unchanged, in the same order, to the parent constructor. walletService is the WalletService type
 * imported under the alias WalletRepository, and garviVioService is a ProviderRepository.
 */
package app.internal

import account.AccountConfiguration
import affiliate.NotificationPreferenceService
import app.account4.AccountRepository
import app.account4.UserSession
import app.tour2.AppFeatureTourManager
import app.wallet2.WalletService as WalletRepository
import provider.ProviderRepository

class MoreViewModel2(
    userAccount: UserSession,
    accountService: AccountRepository,
    walletService: WalletRepository,
    garviVioService: ProviderRepository,
    notificationPreferenceService: NotificationPreferenceService,
    moreConfiguration: MoreConfiguration,
    accountConfiguration: AccountConfiguration,
    appFeatureTourManager: AppFeatureTourManager
) : MoreViewModel(
    userAccount,
    accountService,
    walletService,
    garviVioService,
    notificationPreferenceService,
    moreConfiguration,
    accountConfiguration,
    appFeatureTourManager
)

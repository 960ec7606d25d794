/*
 * Starts account-dependent sync jobs while the app is resumed and stops them when it is paused. On
 * resume it registers one subscribeToUserId callback per service; each callback receives the user
 * id, logs it and returns a Completable that swallows its own errors. Push is also provisioned
 * under a fixed anonymous identifier through the pin-required subscription. All of these
 * subscriptions share one CompositeDisposable, which onPause clears.
 */
package app.lifecycle

import app.account4.UserSession
import app.account4.subscribeToPinRequired
import app.account4.subscribeToUserId
import app.factory.PreferencesRepository
import app.ticket.TicketsService
import app.wallet2.WalletService as WalletRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import lifecycle.LifecycleCallbacks
import offline.PaymentMethodsService
import provider.ProviderRepository
import push.PushProvisioning

class AccountSyncLifecycle(
  private val userAccountRepository: UserSession,
  private val garviVioService: ProviderRepository,
  private val favoriteProductService: PreferencesRepository,
  private val walletService: WalletRepository,
  private val ticketsService: TicketsService,
  private val remotePaymentMethodsService: PaymentMethodsService,
  private val pushProvisioning: PushProvisioning,
) : LifecycleCallbacks {

  /**
   * Holds every subscription made in onResume, so that a single clear in onPause stops them all.
   */
  private val disposables = CompositeDisposable()

  override fun onResume() {
    ACCOUNT_LOGGER.debug { "onResumeCallback" }
    disposables += userAccountRepository.subscribeToUserId { userId ->
      ACCOUNT_LOGGER.debug { "doOnUserAccountPresent ($userId): sync providers" }
      // ignoreElement drops the emitted config and onErrorComplete turns a failure into
      // completion, so one failing service does not surface an error through its subscription.
      garviVioService.observeConfig()
        .ignoreElement()
        .onErrorComplete()
    }
    disposables += userAccountRepository.subscribeToUserId { userId ->
      ACCOUNT_LOGGER.debug { "doOnUserAccountPresent ($userId): sync favorite products" }
      favoriteProductService.refreshFavorites().onErrorComplete()
    }
    disposables += userAccountRepository.subscribeToUserId { userId ->
      ACCOUNT_LOGGER.debug { "doOnUserAccountPresent ($userId): sync tickets" }
      ticketsService.refreshTickets().onErrorComplete()
    }
    disposables += userAccountRepository.subscribeToUserId { userId ->
      ACCOUNT_LOGGER.debug { "doOnUserAccountPresent ($userId): sync wallets" }
      walletService.syncWallets()
        .ignoreElement()
        .onErrorComplete()
    }
    disposables += userAccountRepository.subscribeToUserId { userId ->
      ACCOUNT_LOGGER.debug { "doOnUserAccountPresent ($userId): sync payment methods" }
      remotePaymentMethodsService.observeCards()
        .ignoreElement()
        .onErrorComplete()
    }

    disposables += userAccountRepository.subscribeToUserId { userId ->
      ACCOUNT_LOGGER.debug { "doOnUserAccountPresent ($userId): provision push" }
      pushProvisioning.provisionPush(accountIdentifier = userId)
        .ignoreElement()
        .onErrorComplete()
    }
    // This callback receives no user id, so push is provisioned under the fixed anonymous
    // identifier instead.
    disposables += userAccountRepository.subscribeToPinRequired {
      ACCOUNT_LOGGER.debug { "doOnUserAccountAbsent: provision push for no user" }
      pushProvisioning.provisionPush("ANONYMOUS_USER")
        .ignoreElement()
        .onErrorComplete()
    }
  }

  /**
   * clear, unlike dispose, leaves the composite usable, so the next onResume can add fresh
   * subscriptions; after dispose, any subscription added later would be disposed at once.
   */
  override fun onPause() {
    disposables.clear()
  }
}

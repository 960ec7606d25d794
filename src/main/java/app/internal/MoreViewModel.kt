/*
 * Builds the state of a menu screen: an account identifier, chat bot visibility and a list of menu
 * entries with a loading flag. Three side-effect functions each read the result stream.
 * loadAccount and loadChatBotVisibility react to TopUpIntent, which initialAction supplies.
 * loadItems reacts to UserIdLoaded, the result that loadAccount emits. The store built in
 * stateFlow folds each result into ChatListState through a reducer that only copies fields, and
 * moreConfiguration.itemsToShow filters the final menu.
 */
package app.internal

import account.AccountConfiguration
import affiliate.NotificationPreferenceService
import app.account4.AccountRepository
import app.account4.UserSession
import app.account2.Identifier
import app.internal.ChatListScreen.State as ChatListState
import app.internal.ChatListScreen.State.ChatBotVisibility
import app.internal.ChatListScreen.LoadResult
import app.mvi.StateMachineViewModel
import retry2.Option
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import app.state.UiState
import app.store.ReducerStore
import com.velrilia.mobility.app.tour.feature.AppFeature
import app.tour2.AppFeatureTourManager
import app.wallet2.WalletKind
import app.wallet2.WalletCard
import app.wallet2.WalletService as WalletRepository
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import menu.MenuItem2
import provider.ProviderRepository
import provider.ProviderState
import provider.selectedProviderStream

/**
 * Every dependency is read only inside the stream lambdas, so nothing is subscribed until the
 * store runs the side-effect functions.
 */
open class MoreViewModel(
  private val userAccount: UserSession,
  private val accountService: AccountRepository,
  private val walletService: WalletRepository,
  private val garviVioService: ProviderRepository,
  private val notificationPreferenceService: NotificationPreferenceService,
  private val moreConfiguration: MoreConfiguration,
  private val accountConfiguration: AccountConfiguration,
  private val appFeatureTourManager: AppFeatureTourManager,
) : StateMachineViewModel<ChatListState, LoadResult, Any>() {

  /**
   * TopUpIntent starts both loadAccount and loadChatBotVisibility, and the reducer returns the
   * state unchanged for it.
   */
  override fun initialAction(): LoadResult = TopUpIntent

  // Loads the account and reports the identifier to show (e-mail identity if present, else the user id).
  private val loadAccount: (Observable<LoadResult>, () -> ChatListState) -> Observable<out LoadResult> =
    { actions, _ ->
      actions.ofType<TopUpIntent>().switchMap {
        // switchMapSingle drops an account fetch still in flight when a newer session state
        // arrives, so a stale fetch cannot overwrite a newer identifier.
        userAccount.stream.switchMapSingle { userState ->
          logger.debug { "user state: $userState" }
          // LoggedOut gives null, but the fetch still runs and can replace that null with an
          // e-mail.
          val userId =
            when (userState) {
              UserSession.SessionState.LoggedOut -> null
              is UserSession.SessionState.LoggedIn -> userState.userId
            }
          // Example: a LoggedIn user with id u1 whose Loaded account has an Email identifier
          // yields that e-mail. If the account is not Loaded or has no Email, the result is
          // UserIdLoaded(u1).
          accountService.fetchAccount().map { accountResult ->
            var accountIdentifier = userId
            if (accountResult is AccountRepository.AccountState.Loaded) {
              // Only the first Email identifier counts; the cast to a nullable type turns the
              // no-match case into null.
              val email =
                accountResult.account.identifiers.firstOrNull { it is Identifier.Email } as Identifier.Email?
              if (email != null) {
                accountIdentifier = email.email
              }
            }
            UserIdLoaded(accountIdentifier)
          }
        }
      }
    }

  /**
   * Emits a new chat bot state each time the preferred provider changes, and restarts on every
   * TopUpIntent.
   */
  private val loadChatBotVisibility: (Observable<LoadResult>, () -> ChatListState) -> Observable<out LoadResult> =
    { actions, _ ->
      actions.ofType<TopUpIntent>().switchMap {
        garviVioService.observePreferredProvider().map { garviVio ->
          val chatBotVisibility =
            when (garviVio) {
              is Option.Some -> {
                // A null provider value, null support, null url or blank url all hide the chat
                // bot.
                val chatId = garviVio.value?.support?.chatBotUrl
                if (chatId != null && !chatId.isBlank()) {
                  // The boolean records whether a feature tour exists for CHAT_BOT; it is passed
                  // alongside the url.
                  ChatBotVisibility.Visible(appFeatureTourManager.getTour(AppFeature.CHAT_BOT) != null, chatId)
                } else {
                  ChatBotVisibility.NotVisible
                }
              }
              Option.None -> ChatBotVisibility.NotVisible
            }
          ChatBotVisibilityLoaded(chatBotVisibility)
        }
      }
    }

  /**
   * Rebuilds the whole menu pipeline on each UserIdLoaded; switchMap disposes the previous
   * combination, so only the newest one emits ItemsLoaded.
   */
  private val loadItems: (Observable<LoadResult>, () -> ChatListState) -> Observable<out LoadResult> =
    { actions, _ ->
      actions.ofType<UserIdLoaded>().switchMap {
        // Reused by the provider switch, tap card and employee registration streams below.
        val preferredProvider = garviVioService.observePreferredProvider()

        // Only offered when more than one provider is available.
        val providerSwitchStream =
          garviVioService.observeProviders().switchMap<Optional<IsLoadingItem>> { providers ->
            when (providers) {
              is Option.Some ->
                if (providers.value.size > 1) {
                  // Emits a loading item first, then a ProviderItem whose name and icon are both
                  // null when no provider is preferred.
                  return@switchMap preferredProvider
                    .map { garviVio ->
                      val provider =
                        when (garviVio) {
                          Option.None -> null
                          is Option.Some -> garviVio.value
                        }
                      IsLoadingItem(false, MenuItem2.ImageItem.ProviderItem(provider?.name, provider?.iconUrl))
                    }
                    .startWith(IsLoadingItem(true))
                    .map { loadingItem -> loadingItem.toOptional() }
                }
              // Falls through to the single None below, as does a list of one provider or none.
              Option.None -> Unit
            }
            Observable.just(None)
          }

        // Emits a loading item first, then the card entry or null.
        val tapCardStream =
          preferredProvider
            .switchMap<Optional<MenuItem2>> { garviVio ->
              when (garviVio) {
                Option.None -> Observable.just(None)
                is Option.Some -> {
                  // The first wallet whose kind is TAPCARD supplies both the entry name and the
                  // count limit; with no such wallet, or a maxCount of zero or less, the entry is
                  // hidden.
                  val tapCardLimit =
                    garviVio.value?.wallets?.firstOrNull { it.type.kind == WalletKind.TAPCARD }
                  if (tapCardLimit != null && tapCardLimit.maxCount > 0) {
                    walletService.observeCreditAccounts().map<Optional<MenuItem2>> { wallet ->
                      when (wallet) {
                        Option.None -> MenuItem2.CardItem(tapCardLimit.type.name).toOptional()
                        is Option.Some -> {
                          val tapCards = wallet.value.filterIsInstance<WalletCard.TapCard>()
                          // Example: with maxCount 2, one stored TapCard still shows the entry and
                          // two hide it. When credit accounts are None, no cards are counted and
                          // the entry shows.
                          if (tapCards.size < tapCardLimit.maxCount) {
                            MenuItem2.CardItem(tapCardLimit.type.name).toOptional()
                          } else {
                            logger.debug { "More not adding tapcard due to maxCount already reached." }
                            None
                          }
                        }
                      }
                    }
                  } else {
                    Observable.just(None)
                  }
                }
              }
            }
            .map { tapCard -> IsLoadingItem(false, tapCard.toNullable()) }
            .startWith(IsLoadingItem(true))

        // Adds a ProfileItem only when enableEmployeeRegistration is true; null counts as false.
        val employeeRegistrationStream =
          preferredProvider
            .switchMap<Optional<MenuItem2>> { garviVio ->
              when (garviVio) {
                Option.None -> Observable.just(None)
                is Option.Some ->
                  if (garviVio.value?.enableEmployeeRegistration == true) {
                    Observable.just(MenuItem2.ProfileItem().toOptional())
                  } else {
                    Observable.just(None)
                  }
              }
            }
            .map { employeeRegistration -> IsLoadingItem(false, employeeRegistration.toNullable()) }
            .startWith(IsLoadingItem(true))

        // Adds a SecurityItem when any found provider has a non-null transitSecurity. It has no
        // leading loading item, so the combination waits for its first value.
        val providerServiceStream =
          garviVioService.selectedProviderStream().map<Optional<MenuItem2.SecurityItem>> { providerState ->
            when (providerState) {
              is ProviderState.Found ->
                if (providerState.providers.any { it.transitSecurity != null }) {
                  MenuItem2.SecurityItem().toOptional()
                } else {
                  None
                }
              ProviderState.Empty -> None
            }
          }

        // Reduces the session to an optional id, used only to decide whether notification
        // preferences are checked.
        val userId =
          userAccount.stream.map<Option<String>> { userState ->
            when (userState) {
              UserSession.SessionState.LoggedOut -> Option.None
              is UserSession.SessionState.LoggedIn -> Option.Some(userState.userId)
            }
          }

        // Emits whether the notification entry is added; it is false when that entry is not in
        // itemsToShow or the user is logged out.
        val notificationPrefStream =
          if (moreConfiguration.itemsToShow.contains(MenuItem2.NotificationItem::class.java)) {
            userId.switchMap { id ->
              if (id is Option.Some) {
                // defer makes a fresh counter for each subscription, so each new logged-in id gets
                // its own single sync attempt.
                Observable.defer {
                  // Preferences are synced at most once when nothing is stored yet.
                  val syncAttempts = AtomicInteger(0)
                  // Stored non-null content emits true. Otherwise the first such value calls
                  // syncPreferences and emits false, and later ones emit false without syncing.
                  // Example: an empty value, then Content(null), then Content(prefs) gives false
                  // (sync), false, true.
                  notificationPreferenceService.observePreferences().asObservable().switchMap { repoValue ->
                    if (repoValue is UiState.Content && repoValue.value != null) {
                      Observable.just(true)
                    } else if (syncAttempts.getAndIncrement() < 1) {
                      rxSingle { notificationPreferenceService.syncPreferences() }.map { false }.toObservable()
                    } else {
                      Observable.just(false)
                    }
                  }
                }
              } else {
                Observable.just(false)
              }
            }
          } else {
            Observable.just(false)
          }

        // These four are always added before filtering; optional entries are appended to a fresh
        // copy on each combination.
        val defaultItems =
          listOf<MenuItem2>(
            MenuItem2.HelpItem(),
            MenuItem2.LanguageItem(),
            MenuItem2.PrivacyItem(),
            MenuItem2.AccountItem(),
          )

        // combineLatest emits only after all five sources have emitted once, then again whenever
        // any of them changes.
        Observables.combineLatest(
          providerSwitchStream,
          employeeRegistrationStream,
          tapCardStream,
          providerServiceStream,
          notificationPrefStream,
        ) { providerSwitch, employeeRegistration, tapCard, providerService, showNotificationPreferences ->
          val items = defaultItems.toMutableList()
          // A None provider switch adds nothing, and neither does a loading item with no entry.
          providerSwitch.toNullable()?.moreitemData?.let { items.add(it) }
          employeeRegistration.moreitemData?.let { items.add(it) }
          tapCard.moreitemData?.let { items.add(it) }
          providerService.toNullable()?.let { items.add(it) }
          if (showNotificationPreferences) {
            items.add(MenuItem2.NotificationItem())
          }
          if (accountConfiguration.isAffiliateProgramEnabled) {
            items.add(MenuItem2.PaymentItem())
          }
          // sort() uses MenuItem2's natural ordering, so the order of the add calls does not
          // decide the final order.
          items.sort()
          // The filter compares runtime classes, so even the default entries are dropped unless
          // their class is listed in itemsToShow.
          val enabledItems = items.filter { moreConfiguration.itemsToShow.contains(it.javaClass) }
          // Loading stays true while the provider switch, employee registration or tap card item
          // still reports loading; a None provider switch counts as not loading.
          IsLoadingList(
            listOfNotNull(providerSwitch.toNullable(), employeeRegistration, tapCard).any { it.isLoading },
            enabledItems,
          )
        }.map { itemList -> ItemsLoaded(itemList.moreitemDataList, itemList.isLoading) }
      }
    }

  /**
   * Each item in the list is the result of one of the three functions, and each result type
   * updates its own part of ChatListState.
   */
  override fun stateFlow(): ReducerStore<ChatListState, LoadResult> =
    object : ReducerStore<ChatListState, LoadResult>(
      {
        ChatListState(
          isLoading = true,
          items = emptyList(),
          userId = null,
          chatBotVisibility = ChatBotVisibility.NotVisible,
        )
      },
      loadItems,
      loadAccount,
      loadChatBotVisibility,
    ) {
      override fun reducer(state: ChatListState, action: LoadResult): ChatListState =
        when (action) {
          TopUpIntent -> state
          is ItemsLoaded -> state.copy(isLoading = action.isLoading, items = action.items)
          is ChatBotVisibilityLoaded -> state.copy(chatBotVisibility = action.chatBotVisibility)
          is UserIdLoaded -> state.copy(userId = action.userId)
        }
    }

  /**
   * Pairs a menu entry, or null for none, with whether its source is still loading.
   */
  data class IsLoadingItem(
    val isLoading: Boolean,
    val moreitemData: MenuItem2? = null,
  )

  /**
   * The sorted and filtered entries with the combined loading flag, which are mapped into
   * ItemsLoaded.
   */
  data class IsLoadingList(
    val isLoading: Boolean,
    val moreitemDataList: List<MenuItem2>,
  )
}

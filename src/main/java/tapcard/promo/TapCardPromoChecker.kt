/*
 * Decides whether the tap-card promo tour should appear and pushes it onto a Conductor router when
 * it should. observeShouldShow combines three streams: session state, a tap-card check on the
 * supported wallets, and the "seen" preference. It emits true only when the user is logged in, a
 * tap-card wallet is supported with no tap card linked, and the promo is unseen. attach subscribes
 * on the main thread and hands each value to showPromoTour. Finding a linked tap card writes the
 * preference, which feeds back through the preference stream and turns the result false.
 */
package tapcard.promo

import app.account4.UserSession
import app.conductor.nav.isTagOnTopOfBackstack
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.Router
import app.wallet2.ProviderWalletDetails
import app.wallet2.WalletCard
import app.wallet2.WalletKind
import app.wallet2.WalletService
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import com.gojuno.koptional.Some
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.f2prateek.rx.preferences2.Preference
import retry2.Option
import routing.RouterAttacher
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

class TapCardPromoChecker(
    private val userAccountRepository: UserSession,
    private val supportedWallets: Observable<Optional<List<ProviderWalletDetails>>>,
    private val walletService: WalletService,
    private val tapCardPromoScreenSeenPreference: Preference<Boolean>
) : RouterAttacher {

  /**
   * Returns the subscription made here, so whoever calls attach must dispose it to stop further
   * pushes.
   */
  override fun attach(router: Router) =
      observeShouldShow()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { shouldShow ->
            showPromoTour(router, shouldShow)
          }

  fun observeShouldShow(): Observable<Boolean> {
    // combineLatest emits nothing until all three sources have emitted, then recomputes on any
    // change. For example, loggedIn=true, tapCardNotLinked=true and seenPromo=false gives true.
    return Observables.combineLatest(
        userAccountRepository.stream.map(::isLoggedIn),
        supportedWallets
            .switchMap(::checkWalletsForTapCard),
        tapCardPromoScreenSeenPreference.asObservable()
    ) { loggedIn, tapCardNotLinked, seenPromo -> loggedIn && tapCardNotLinked && !seenPromo }
  }

  /**
   * Any state other than LoggedOut counts as logged in.
   */
  private fun isLoggedIn(state: UserSession.SessionState) = state != UserSession.SessionState.LoggedOut

  /**
   * Used through switchMap, so a new wallet list drops the previous credit-account subscription.
   */
  private fun checkWalletsForTapCard(walletOptional: Optional<List<ProviderWalletDetails>>): ObservableSource<Boolean> {
    // An absent list, or one with no TAPCARD kind, emits a single false and keeps the promo
    // hidden.
    val walletDetails = when (walletOptional) {
      is None -> null
      is Some -> walletOptional.value.firstOrNull { it.type.kind == WalletKind.TAPCARD }
    } ?: return Observable.just(false)

    // now see if we have a tap card linked
    return walletService
        .observeCreditAccounts()
        .map(::handleTapCardLinked)
  }

  private fun handleTapCardLinked(creditCardsOption: Option<List<WalletCard>>): Boolean {
    // TODO what happens if this fails?
    return when (creditCardsOption) {
      // If no credit-account result is available, the promo is hidden rather than shown.
      Option.None -> false
      is Option.Some -> {
        // a tap card that is already linked marks the promo as seen and hides it
        val tapCard = creditCardsOption.value
            .filterIsInstance<WalletCard.TapCard>()
            .firstOrNull()
        if (tapCard != null) {
          // Setting this makes the preference observable emit true, so observeShouldShow stays
          // false for later emissions as well.
          tapCardPromoScreenSeenPreference.set(true)
          false
        } else {
          true
        }
      }
    }
  }

  private fun showPromoTour(
    router: Router,
    shouldShow: Boolean
  ) {
    logger.debug { describeShouldShow(shouldShow) }

    // Avoid pushing the tour again while the tagged controller is already on the backstack
    val doesInstanceAlreadyExistInBackstack = isTagOnTopOfBackstack(router, "TapCardPromoTourPagerController")

    // A false value pushes nothing and does not remove a tour that is already shown.
    if (shouldShow && !doesInstanceAlreadyExistInBackstack) {
      // The tag must match the string checked above, or the duplicate guard never matches.
      router.pushController(
          RouterTransaction.with(TapCardPromoTourFragment())
              .pushChangeHandler(HorizontalChangeHandler())
              .popChangeHandler(HorizontalChangeHandler())
              .tag("TapCardPromoTourPagerController")
      )
    }
  }

  private fun describeShouldShow(shouldShow: Boolean): String {
    return "TapCardPromoChecker shouldShow=$shouldShow"
  }
}

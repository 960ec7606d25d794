package app.lifecycle

import app.storage.MobilityAppStorage
import app.ui6.ApplicationCreateListener
import com.squareup.picasso.Picasso
import com.velrilia.ssg.signer.core.CredentialInvalidator
import com.velrilia.ssg.signer.core.CredentialProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxCompletable
import localization.LocalizationService

/**
 * Handles all invalidations of any values that are related to user's identifier.
 * This occurs when one of the handled error codes is intercepted.
 */
class CredentialInvalidationLifecycle(
  private val interceptedErrorCodeRelay: Observable<Int>,
  private val mobilityAppStorage: MobilityAppStorage,
  private val credentialProvider: CredentialProvider,
  private val credentialInvalidator: CredentialInvalidator,
  private val localizationService: LocalizationService,
  private val picasso: Picasso
) : ApplicationCreateListener {

  private val disposables = CompositeDisposable()

  override fun onApplicationCreate() {
    // Picasso allows the singleton to be set only once per process; a second call throws.
    Picasso.setSingletonInstance(picasso)
    // Both streams read the same relay but filter disjoint codes, so each code takes at most one
    // path.
    disposables += interceptedErrorCodeRelay.observeOn(Schedulers.io())
      .filter { it == 12005 }
      .flatMap {
        // Invalidate current credential and fetch new one.
        credentialInvalidator.invalidateCredentials()
        // fromCallable defers the fetch until subscription; an exception it throws is logged and
        // dropped here, so later 12005 codes still invalidate and fetch.
        Observable
          .fromCallable { credentialProvider.fetchCredentials() }
          .doOnError { HistoricalBookingNavigation.logger.error(it) { "WelriRoApplicationScopedLifecycle credential fetch failed." } }
          .onErrorResumeNext(Observable.empty())
      }
      .subscribe(
        { },
        { HistoricalBookingNavigation.logger.error(it) { "WelriRoApplicationScopedLifecycle identifierRemotelyClearedStream stream onError." } },
      )

    disposables += interceptedErrorCodeRelay.observeOn(Schedulers.io())
      .filter {
        // Error codes after which the stored app data is purged.
        it == 100005 ||
          it == 800102 ||
          it == 800110
      }
      .flatMapCompletable {
        // rxCompletable runs the suspending purge as a Completable, so the stream carries no
        // value.
        rxCompletable {
          mobilityAppStorage.purge()
        }
      }
      .subscribe()

    localizationService.shutdown()
  }
}

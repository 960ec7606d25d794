package app.ui6

import androidx.lifecycle.Lifecycle
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PeriodicRefresher<T>(
  private val lifecycle: Lifecycle,
) {


  private val disposables: CompositeDisposable = CompositeDisposable()


  /**
   * Interval in seconds at which to refresh the data.
   */
  var refreshIntervalSeconds: Long = 30

  /**
   * Sets up the refresh schedule, active while the lifecycle is resumed.
   */
  fun setupRefresh(
    refresh: () -> Single<T>
  ): Disposable {

    // An initial delay of 0 refreshes at once; the interval is read here, so later changes to
    // refreshIntervalSeconds don't affect this schedule.
    val repositoryRefresh = Observable.interval(0, refreshIntervalSeconds, TimeUnit.SECONDS)
      .switchMap {
        logger.debug { "$this calling refresh" }
        refresh().toObservable().onErrorResumeNext(Observable.empty<T>())
      }
      .bindLifecycle(Lifecycle.State.RESUMED, lifecycle)
      .subscribe()
    disposables.add(repositoryRefresh)
    return repositoryRefresh
  }


  companion object
}

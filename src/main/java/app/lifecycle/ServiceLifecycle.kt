/*
 * Starts three background subscriptions when the lifecycle is created and clears them on destroy.
 * On destroy it also cancels the MainScope that the class delegates CoroutineScope to.
 */
package app.lifecycle

import app.poi.PoiRepository
import app.evmetra.TorreNexRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import lifecycle.LifecycleCallbacks
import provider.ProviderRepository

class ServiceLifecycle(
  private val evmeTraService: TorreNexRepository,
  private val garviVioService: ProviderRepository,
  private val poiService: PoiRepository,
) : LifecycleCallbacks, CoroutineScope by MainScope() {

  private val disposables = CompositeDisposable()

  override fun onCreate() {
    disposables += evmeTraService.observeAlerts().subscribe()
    disposables += poiService.getPoiSummary().subscribe()
    // onErrorComplete turns a config failure into completion, so the handler-less subscribe never
    // receives an error.
    disposables += garviVioService.observeConfig().ignoreElement().onErrorComplete().subscribe()
  }

  override fun onDestroy() {
    disposables.clear()
    cancel()
  }
}

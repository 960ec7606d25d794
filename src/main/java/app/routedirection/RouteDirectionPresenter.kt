/*
 * Turns the route-pattern fetch into UI models for the route direction screen, loading once on
 * bind and again on each swipe refresh. bindView builds a cold fetch pipeline and maps each
 * wrapped result to a RouteDirectionState. It then hands the resulting stream to the view's
 * disposer, and the disposable it returns is the only handle for stopping it.
 */
package app.routedirection

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import app.payment3.DelayedLoadingModel
import app.payment3.DelayedModelTransformer
import app.mvp.ViewPresenter
import retry2.Result
import retrofit2.HttpException
import app.transit2.TripPattern
import app.welriro.WelriRoNorreTorService
import app.mvi.UiBinder

class RouteDirectionPresenter(
    private val welriRoNorreTorService: WelriRoNorreTorService,
) : ViewPresenter<RouteDirectionUiModel, RouteDirectionView>() {

    /**
     * Holds no state of its own; all subscriptions belong to the disposable that bindView returns.
     */
    override fun onCleared() = Unit

    override fun bindView(uiView: RouteDirectionView): Disposable {
        val disposables = CompositeDisposable()
        // Cold, so every subscription starts a new fetch on the io scheduler.
        val loadStops = welriRoNorreTorService.fetchRoutePatterns(uiView.routeId, uiView.routeDirection.id)
            .subscribeOn(Schedulers.io())
            .compose(DelayedModelTransformer())
            .map { delayedLoadingModel: DelayedLoadingModel<Result<TripPattern>> ->
                RouteDirectionUiModel(
                    when (val result = delayedLoadingModel.loadedResult) {
                        // With no loaded result, isStillLoading true yields RouteDirectionError,
                        // which the fragment shows as the progress bar.
                        null -> when (delayedLoadingModel.isStillLoading) {
                            true -> RouteDirectionUiModel.RouteDirectionState.RouteDirectionError()
                            false -> RouteDirectionUiModel.RouteDirectionState.RouteDirectionOffline()
                        }
                        is Result.Success -> with(result.value) {
                            // Example: a pattern with zero stops becomes RouteDirectionEmpty,
                            // which the fragment shows as colorized empty text.
                            when (stops.isEmpty()) {
                                true -> RouteDirectionUiModel.RouteDirectionState.RouteDirectionEmpty()
                                false -> RouteDirectionUiModel.RouteDirectionState.Success(stops)
                            }
                        }
                        is Result.Failure -> {
                            viewModelLogger.error(result.exception) { "RouteDirectionViewModel getStopsFromRouteAndDirection onError." }
                            // HTTP and I/O failures map to RouteDirectionLoading and any other
                            // exception maps to RouteDirectionIdle; the fragment shows the
                            // matching message text.
                            when (result.exception) {
                                is HttpException, is IOException -> RouteDirectionUiModel.RouteDirectionState.RouteDirectionLoading()
                                else -> RouteDirectionUiModel.RouteDirectionState.RouteDirectionIdle()
                            }
                        }
                    }
                )
            }

        // The direct loadStops fetches once on bind. switchMap drops a still-running refresh fetch
        // when a new swipe arrives, and mergeDelayError holds back an error until both sources
        // end.
        val uiModels = Observable.mergeDelayError(
            uiView.onSwipeToRefresh.switchMap { _ -> loadStops },
            loadStops
        )
        disposables.add(UiBinder.applyUi(uiModels, uiView.getDisposer()))
        return disposables
    }
}

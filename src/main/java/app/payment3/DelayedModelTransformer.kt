package app.payment3

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Transforms a given [Observable] into a model that represents the loading state of the given observable.
 * The [DelayedLoadingModel] is emitted for the following states:
 *
 * * An empty model is emitted first
 * * When no result has arrived within [delayInMillis], a loading model is emitted
 * * The results of the observable are forwarded to subscribers
 * * Once a result has been emitted, models without a result are no longer forwarded
 */
class DelayedModelTransformer<T>(
    private val delayInMillis: Long = 300,
    private val scheduler: Scheduler = Schedulers.computation(),
) : ObservableTransformer<T, DelayedLoadingModel<T>> {

    /**
     * Both branches in buildDelayedLoading share one upstream subscription through publish, so the
     * source is not subscribed twice.
     */
    override fun apply(
        upstream: Observable<T>,
    ): ObservableSource<DelayedLoadingModel<T>> {
        // startWith(emptyModel) gives debounce a first item, so its timer starts before any result
        // arrives.
        return upstream
            .map { result -> DelayedLoadingModel<T>(loadedResult = result, isStillLoading = false) }
            .startWith(emptyModel)
            .publish { delayedLoadingModelObservable ->
                buildDelayedLoading(delayedLoadingModelObservable)
            }
            .scan(ShouldAllowEmission(true, emptyModel)) { previous, current ->
                val shouldAllowEmission = previous.model.loadedResult == null || current.loadedResult != null
                // A model without a result is dropped when the model just before it carried one.
                ShouldAllowEmission(shouldAllowEmission, current)
            }
            .filter { it.shouldAllowEmission }
            .map { it.model }
            .distinctUntilChanged()
    }

    private fun buildDelayedLoading(
        delayedLoadingModelObservable: Observable<DelayedLoadingModel<T>>
    ): ObservableSource<DelayedLoadingModel<T>> {
        // onErrorResumeNext makes this branch complete instead of failing on an upstream error.
        val delayedLoadingModel = delayedLoadingModelObservable
            .onErrorResumeNext(Observable.empty())

        // Emits the loading model if no result has arrived once the delay has passed
        val delayedLoading = delayedLoadingModelObservable
            .debounce(delayInMillis, TimeUnit.MILLISECONDS, scheduler)
            .takeWhile { (loadedResult) -> loadedResult == null }
            .map { loadingModel }

        // takeWhile stops the loading branch at the first result, so it never emits loading after
        // one.
        return delayedLoadingModel.mergeWith(delayedLoading)
    }

    /**
     * Pairs the latest model with whether it may pass the filter.
     */
    private data class ShouldAllowEmission<T>(
        val shouldAllowEmission: Boolean,
        val model: DelayedLoadingModel<T>,
    )

    /**
     * Property initializers run at construction, before apply can reach startWith or scan.
     */
    private val emptyModel: DelayedLoadingModel<T> = DelayedLoadingModel(loadedResult = null, isStillLoading = false)
    private val loadingModel: DelayedLoadingModel<T> = DelayedLoadingModel(loadedResult = null, isStillLoading = true)
}

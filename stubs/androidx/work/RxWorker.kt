// Stand-in for androidx.work:work-rxjava2's RxWorker, which no registry serves in a version that
// matches work-runtime: a ListenableWorker whose work is the Single that createWork() returns,
// subscribed on the worker's background executor; its result (or error) completes startWork()'s
// future, and cancelling the future disposes the subscription.
package androidx.work

import android.content.Context
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

abstract class RxWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    abstract fun createWork(): Single<Result>

    protected open fun getBackgroundScheduler(): Scheduler = Schedulers.from(backgroundExecutor)

    override fun startWork(): ListenableFuture<Result> {
        val future = SettableFuture.create<Result>()
        val disposable = createWork()
            .subscribeOn(getBackgroundScheduler())
            .subscribe({ future.set(it) }, { future.setException(it) })
        future.addListener({ if (future.isCancelled) disposable.dispose() }, taskExecutor.serialTaskExecutor)
        return future
    }
}

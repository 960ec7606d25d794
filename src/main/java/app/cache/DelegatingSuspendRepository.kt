/*
 * Adapts an RxJava Repository to the coroutine SuspendRepository: the state Observable becomes a
 * Flow, and the Single and Completable calls are awaited inside suspend functions.
 */
package app.cache

import app.state.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import retry2.Result

internal class DelegatingSuspendRepository<T>(private val delegatingRepository: Repository<T>) :
    SuspendRepository<T> {

    /**
     * The Flow is built once at construction; each collector subscribes to the underlying
     * Observable.
     */
    override val state: Flow<UiState<T>> = delegatingRepository.state.asFlow()

    override suspend fun sync(): Result<Unit> = delegatingRepository.fetchSync().await()

    override suspend fun flush() {
        delegatingRepository.flush().await()
    }
}

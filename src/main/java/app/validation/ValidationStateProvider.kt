package app.validation

import io.reactivex.Single
import io.reactivex.b_2
import io.reactivex.s_2
import retry2.Result

/**
 * Cache state, a resync trigger and sync results are separate streams.
 */
interface ValidationStateProvider {
    val state: s_2<CacheState>
    fun observeSyncCompletable(): b_2
    fun observeSyncResults(): Single<Result<Unit>>
}

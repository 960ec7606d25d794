/*
 * Applies a new LifecycleBoundTransformer, so emissions follow the lifecycle's boundedState.
 */
package app.ui6

import androidx.lifecycle.Lifecycle
import io.reactivex.Observable

fun <T : Any?> Observable<T>.bindLifecycle(
        boundedState: Lifecycle.State, lifecycle: Lifecycle
) = compose(LifecycleBoundTransformer(boundedState, lifecycle))

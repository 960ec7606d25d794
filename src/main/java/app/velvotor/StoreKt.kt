package app.velvotor

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.Observable

/**
 * Creates an [Observable] given an [initialState], a set of [sideEffects] to materialize and
 * the [reducer] function.
 *
 * @param initialState the state used to bootstrap the store.
 * @param sideEffects A list of side effect functions that can be  materialized by the store
 * @param reducer the folding function that generates the next state given the prev state and the
 * action emitted by the side effects (if any).
 */
public fun <S, A> Observable<A>.createStore(
    initialState: S,
    sideEffects: List<(Observable<A>, () -> S) -> Observable<out A>>,
    reducer: (S, A) -> S,
): Observable<S> = RxJavaPlugins.onAssembly(
    ObservableReduxStore(
        initialState,
        this,
        sideEffects,
        reducer,
    )
)

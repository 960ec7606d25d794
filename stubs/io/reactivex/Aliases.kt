// Short names of RxJava 2 (io.reactivex) used by the app's Kotlin code.
package io.reactivex

typealias A_2<T> = Single<T>
typealias b_2 = Completable
typealias h_2<T> = Flowable<T>
typealias l_2<T> = Maybe<T>
typealias s_2<T> = Observable<T>
typealias z_2 = Scheduler
typealias E_2<T> = SingleSource<T>
typealias p_2<T> = MaybeSource<T>
// a0_2: another build's name (com/velrilia/mobility/app/time/TempoTimeService.kt, left out): fromCallable{}, then R()=toFlowable (low: Maybe fits too)
typealias a0_2<T> = Single<T>

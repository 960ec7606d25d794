// Short names of RxJava 2's functions (io.reactivex.functions).
package io.reactivex.functions

typealias o_2<T, R> = io.reactivex.functions.Function<T, R>

// Short names of RxJava 2's internal disposables (io.reactivex.internal.disposables).
package io.reactivex.internal.disposables

typealias c_2 = io.reactivex.internal.disposables.DisposableContainer

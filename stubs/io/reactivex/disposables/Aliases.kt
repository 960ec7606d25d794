// Short names of RxJava 2's disposables (io.reactivex.disposables).
package io.reactivex.disposables

typealias b_2 = io.reactivex.disposables.CompositeDisposable

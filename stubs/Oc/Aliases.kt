// Short names of RxRelay 2 (com.jakewharton.rxrelay2).
package Oc

typealias b_2<T> = com.jakewharton.rxrelay2.BehaviorRelay<T>
typealias c_2<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias d_2<T> = com.jakewharton.rxrelay2.Relay<T>
typealias BehaviorRelay<T> = com.jakewharton.rxrelay2.BehaviorRelay<T>
typealias PublishRelay<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias Relay<T> = com.jakewharton.rxrelay2.Relay<T>

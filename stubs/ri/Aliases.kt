// Short names of RxRelay 2 (com.jakewharton.rxrelay2), second mapping: top-up (TopUpViewImpl.kt), location settings
// (LocationSettingsManagerUseCaseImpl.kt), com/velrilia/app/base/LifecycleBoundTransformer.kt.
package ri

typealias b_2<T> = com.jakewharton.rxrelay2.BehaviorRelay<T>
typealias c_2<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias d_2<T> = com.jakewharton.rxrelay2.Relay<T>
typealias BehaviorRelay<T> = com.jakewharton.rxrelay2.BehaviorRelay<T>

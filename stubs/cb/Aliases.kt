// Short name of RxRelay 2, third mapping (com/velrilia/mobility/app/topup/domain/OrderManagerImpl.kt: e() = create, g() = getValue).
package cb

typealias b_2<T> = com.jakewharton.rxrelay2.BehaviorRelay<T>

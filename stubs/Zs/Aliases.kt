// Short name of the RxJava 3 -> RxJava 2 bridge (com.github.akarnokd:rxjava3-bridge).
package Zs

typealias b_2 = hu.akarnokd.rxjava3.bridge.RxJavaBridge

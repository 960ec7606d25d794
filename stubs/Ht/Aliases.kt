// Short names of Kotlin's function types (kotlin.jvm.functions).
package Ht

typealias l_2<P, R> = kotlin.jvm.functions.Function1<P, R>
typealias a_2<R> = kotlin.jvm.functions.Function0<R>

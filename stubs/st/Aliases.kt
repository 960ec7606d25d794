// Short names of the Kotlin standard library's package kotlin.
package st

typealias F_2 = kotlin.Unit
// `st.Unit` (checkout/SharedProviderHolder.kt, left out) is kotlin.Unit too.
typealias Unit = kotlin.Unit
// `st.o_2` (legacy MfcCircleProgressBar.kt, left out): kotlin.Pair (`c()`/`d()` = first/second).
typealias o_2<A, B> = kotlin.Pair<A, B>

// Short names of kotlin.coroutines (NAMES.md: xt.f_2 = ContinuationInterceptor).
package xt

typealias f_2 = kotlin.coroutines.ContinuationInterceptor

// Stand-in for koptional-rxjava2's filterSome (not served, like ../Optional.kt): passes on the values of Some, drops None.
package com.gojuno.koptional.rxjava2

import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import io.reactivex.Observable

fun <T : Any> Observable<out Optional<T>>.filterSome(): Observable<T> = filter { it is Some }.map { (it as Some<T>).value }

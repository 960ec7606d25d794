/*
 * Narrows a stream of optionals to Some items only, dropping None, then emits each wrapped value.
 */
package app.rx2

import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

fun <T: Any> Observable<out Optional<out T>>.unwrapSome(): Observable<T> =
    ofType<Some<T>>().map { it.value }

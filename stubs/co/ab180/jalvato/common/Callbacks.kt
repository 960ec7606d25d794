// Stand-in for the attribution SDK's result callbacks (see ../Jalvato.kt).
package co.ab180.jalvato.common

fun interface OnSuccess<T> {
    fun invoke(result: T)
}

fun interface OnFailure {
    fun invoke(exception: Throwable)
}

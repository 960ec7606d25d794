/*
 * Catches HTTP errors whose error code is in a fixed set, publishes that code to every current
 * subscriber of errorCodeStream, and returns true to mark the error as consumed. Every other code
 * returns false and is not published.
 */
package app.welriro.service

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.velrilia.ssg.retrofit2.SsgHttpErrorInterceptor
import io.reactivex.Observable

class ErrorCodeInterceptor : SsgHttpErrorInterceptor.Interceptor {
    /**
     * It is serialized so that intercept can call accept from several threads at once. A
     * PublishRelay hands each code only to subscribers present at that moment, and it never errors
     * or completes.
     */
    private val errorCodeSubject: Relay<Int> = PublishRelay.create<Int>().toSerialized()
    fun errorCodeStream(): Observable<Int> = errorCodeSubject
    override fun intercept(error: SsgHttpError): Boolean {
        if (error == null) {
            return false
        }
        val errorCode = error.errorCode()
        // Error codes that are consumed here and published to errorCodeStream
        val intercept = errorCode.let {
            when (it) {
                200403 -> true
                200405 -> true
                200406 -> true
                100005 -> true
                800102 -> true
                800110 -> true
                12005 -> true
                else -> false
            }
        }
        if (intercept) {
            errorCodeSubject.accept(errorCode)
        }
        return intercept
    }

    companion object
}

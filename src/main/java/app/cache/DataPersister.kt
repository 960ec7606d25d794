/*
 * Defines the contract for saving and reading back locally stored data, using RxJava types.
 * observeState reports what is stored as a PersistState, persist writes a value and reports a
 * WriteResult, and flushChanges returns a Completable for pending writes. The nested sealed
 * classes have closed sets of cases, so every when over them is exhaustive.
 */
package app.cache

import io.reactivex.Completable
import io.reactivex.Single
import java.io.PrintWriter
import java.io.StringWriter

interface DataPersister<T> {

    sealed class PersistState<out T> {
        /**
         * Renders the three cases for logs; a failure adds the error's full stack trace after its
         * message.
         */
        final override fun toString(): String {
            return when (this) {
                PersistEmpty -> "Empty"
                is PersistSuccess -> "Success($value)"
                is PersistFailure -> {
                    val error = this.value
                    "Failure($error)\n" +
                            "Failure caused by : ${this.stackTraceToString(error)}"
                }
            }
        }

        /**
         * Prints the stack trace into an in-memory StringWriter so it can be returned as text.
         */
        private fun stackTraceToString(throwable: Throwable): String {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            return sw.toString()
        }

        data object PersistEmpty : PersistState<Nothing>()
        data class PersistSuccess<out T>(val value: T) : PersistState<T>()
        /**
         * Carries only the Throwable; the T parameter lets a failure be typed as any
         * PersistState<T>.
         */
        data class PersistFailure<out T>(val value: Throwable) : PersistState<T>()
    }

    sealed class WriteResult {
        final override fun toString(): String =
            when (this) {
                is WriteFailure -> "Failure(value=$error)"
                // WriteUnchanged is printed as "Success".
                WriteUnchanged -> "Success"
            }

        data object WriteUnchanged : WriteResult()
        data class WriteFailure(val error: Throwable) : WriteResult()
    }

    fun observeState(): Single<PersistState<T>>

    fun persist(data: T): Single<WriteResult>

    fun flushChanges(): Completable
}

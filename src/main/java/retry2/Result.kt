/*
 * Holds either a success value or a failure's exception; a Failure's string form adds the
 * exception's full stack trace for logging.
 */
package retry2

import java.io.PrintWriter
import java.io.StringWriter

sealed class Result<out T> {
	data class Success<out T>(val value: T) : Result<T>() {
		override fun toString() = "Success($value)"
	}

	data class Failure<out T>(val exception: Throwable) : Result<T>() {
		/**
		 * Prints the stack trace into a StringWriter and returns the collected text.
		 */
		fun Throwable.stackTraceString(): String {
			val writer = StringWriter()
			printStackTrace(PrintWriter(writer))
			return writer.toString()
		}

		override fun toString(): String {
			val trace: String = exception.stackTraceString()
			return "Failure($exception)\nFailure caused by : $trace"
		}
	}

	override fun toString(): String = when (this) {
		is Success -> "$value"
		is Failure -> "$exception"
	}
}

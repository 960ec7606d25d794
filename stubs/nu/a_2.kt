// Stand-in under the short name nu.a_2 for kotlin-logging's mu.KLogger: each shortened member
// hands on to the logger's own level methods.
package nu

import mu.KLogger

class a_2(private val delegate: KLogger) : KLogger by delegate {
    fun o(msg: () -> Any?) = delegate.debug(msg)
    fun s(msg: () -> Any?) = delegate.info(msg)
    fun n(msg: () -> Any?) = delegate.warn(msg)
    fun t(msg: () -> Any?) = delegate.error(msg)
    fun w(msg: () -> Any?) = delegate.trace(msg)
    fun d(msg: () -> Any?) = delegate.debug(msg)
    fun i(msg: () -> Any?) = delegate.info(msg)
    fun a(t: Throwable?, msg: () -> Any?) = delegate.debug(t, msg)
    fun c(t: Throwable?, msg: () -> Any?) = delegate.info(t, msg)
    fun b(t: Throwable?, msg: () -> Any?) = delegate.warn(t, msg)
    fun p(t: Throwable?, msg: () -> Any?) = delegate.error(t, msg)
    fun log(msg: () -> Any?) = delegate.debug(msg)
    fun logWarning(msg: () -> Any?) = delegate.warn(msg)
    fun logError(t: Throwable?, msg: () -> Any?) = delegate.error(t, msg)
    fun logException(t: Throwable?, msg: () -> Any?) = delegate.warn(t, msg)
}

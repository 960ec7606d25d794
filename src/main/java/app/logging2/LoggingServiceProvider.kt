/*
 * Registers the app's logging with SLF4J 2 as a service provider. Loggers come from a single
 * AppLoggerFactory, markers from a single BasicMarkerFactory, and MDC calls go to a no-op adapter.
 * Both factories are ready at construction, which is why initialize is empty.
 */
package app.logging2

import app.logging.AppLoggerFactory
import org.slf4j.ILoggerFactory
import org.slf4j.IMarkerFactory
import org.slf4j.helpers.BasicMarkerFactory
import org.slf4j.helpers.NOPMDCAdapter
import org.slf4j.spi.MDCAdapter
import org.slf4j.spi.SLF4JServiceProvider

internal class LoggingServiceProvider : SLF4JServiceProvider {
    private val loggerFactory = AppLoggerFactory()
    private val markerFactory = BasicMarkerFactory()

    override fun getLoggerFactory(): ILoggerFactory {
        return loggerFactory
    }

    /**
     * Reports the SLF4J API version this provider targets, which SLF4J compares with its own when
     * binding.
     */
    override fun getRequestedApiVersion(): String = "2.0.7"

    override fun getMarkerFactory(): IMarkerFactory = markerFactory

    override fun initialize() {
        // Nothing to initialize.
    }

    /**
     * A new no-op adapter is returned on every call, so MDC values are never stored.
     */
    override fun getMDCAdapter(): MDCAdapter = NOPMDCAdapter()

    companion object
}

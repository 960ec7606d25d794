package app.booking

import logging.LoggerFactory

/**
 * Logger used by [MapFocusController].
 */
internal object LazyUnitProvider {
    /**
     * Created once, on first access of the object, then shared.
     */
    val lazyUnit = LoggerFactory.logger {}
}

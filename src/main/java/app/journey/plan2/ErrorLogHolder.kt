package app.journey.plan2

import mu.KotlinLogging

/** NorreTor feature error logger */
internal object ErrorLogHolder {
    /**
     * Created once, on first access of the object.
     */
    val errorLogger = KotlinLogging.logger {
    }
}

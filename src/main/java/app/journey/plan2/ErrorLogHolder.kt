package app.journey.plan2

import nu.c_2

/** NorreTor feature error logger */
internal object ErrorLogHolder {
    /**
     * Created once, on first access of the object.
     */
    val errorLogger = c_2.a.a {
    }
}

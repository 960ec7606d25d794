package app.payment2

import nu.a_2
import nu.c_2

object SplitPaymentLog {

    /**
     * Created once; the logger getter returns this same instance.
     */
    private val LOG = c_2.a {}

    val logger: a_2
        get() = LOG
}

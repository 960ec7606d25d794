package app.notification2

import nu.c_2

object NotificationLog {
    /**
     * The one logger shared by this package; preference load failures are logged here.
     */
    val logger = c_2.a.a {}
}

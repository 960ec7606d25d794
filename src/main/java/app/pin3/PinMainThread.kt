package app.pin3

import nu.c_2

internal object PinMainThread {
    /**
     * Singleton; PinViewModel passes this executor a message for every pin text change.
     */
    val executor = c_2.a { }
}

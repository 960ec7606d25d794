package app.pin3

import nu.c_2

internal object PinExecutor {
    /**
     * Singleton; PinFragment passes this executor a message on every UI model render.
     */
    val executor = c_2.a { }
}

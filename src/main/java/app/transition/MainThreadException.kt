/*
 * Unchecked error raised when view-affecting code runs off the main thread.
 */
package app.transition

import android.util.AndroidRuntimeException

class MainThreadException : AndroidRuntimeException {
    constructor(msg: String) : super(msg)
}

package app.lifecycle

import android.content.Context

/** The running application's context, for code that has none at hand (formatters, resource strings). */
object AppContextHolder {
    fun get(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}

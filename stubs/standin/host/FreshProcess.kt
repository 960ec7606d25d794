// Stand-in for a fresh app process. On a device each start of the app is a new process, in which
// library singletons are still unset; the host (Robolectric) starts one Application per test in
// the same JVM. The app's start calls reset() before it sets up its once-per-process singletons:
// Picasso's (Picasso.setSingletonInstance throws when one is already set).
package standin.host

import com.squareup.picasso.Picasso

object FreshProcess {
    @JvmStatic
    fun reset() {
        val singleton = Picasso::class.java.getDeclaredField("singleton")
        singleton.isAccessible = true
        singleton.set(null, null)
    }
}

// Stand-in for a fresh app process. On a device each start of the app is a new process, in which
// library singletons are still unset; the host (Robolectric) starts one Application per test in
// the same JVM. The app's start calls reset() before it sets up its once-per-process singletons:
// Picasso's (Picasso.setSingletonInstance throws when one is already set) and WorkManager's
// (WorkManager.initialize throws when it already holds an instance), the transit security SDK's
// (EventBus's default bus, installed once per process, the SDK's database loader, and its location helper with
// the first context it was given), the push library's (its Graph keeps the first push client, with that
// start's backend address), the time library's (Tempo keeps its sources and the times they answered,
// taken on the last start's uptime clock) and Amplify's (configured once per process: adding its plugin or
// configuring it again throws; its auth plugin keeps the signed-in user).
package standin.host

import com.squareup.picasso.Picasso

object FreshProcess {
    @JvmStatic
    fun reset() {
        val singleton = Picasso::class.java.getDeclaredField("singleton")
        singleton.isAccessible = true
        singleton.set(null, null)
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            val instance = androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name)
            instance.isAccessible = true
            instance.set(null, null)
        }
        for ((type, name) in listOf("org.greenrobot.eventbus.EventBus" to "defaultInstance",
                "com.dorrono.ecsdk.database.ECDBLoader" to "instance", "com.velrilia.ssg.push.Graph" to "graph",
                "com.dorrono.ecsdk.ui.location.ECLocationHelper" to "mInstance", "com.dorrono.ecsdk.ui.location.ECLocationHelper" to "mCtx")) {
            val instance = Class.forName(type).getDeclaredField(name)
            instance.isAccessible = true
            instance.set(null, null)
        }
        com.amplifyframework.core.Amplify.resetProcess()
        io.tempo.Tempo.resetProcess()
    }
}

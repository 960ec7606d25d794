package journey2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import core.BaseApplication

/**
 * Base of the live-journey receivers (as dagger-android's DaggerBroadcastReceiver): each broadcast
 * first injects the receiver from the app's graph.
 */
abstract class JourneyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as? BaseApplication<*>)?.appGraph?.trip?.inject(this)
    }
}

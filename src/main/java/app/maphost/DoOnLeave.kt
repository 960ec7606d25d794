package app.maphost

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Runs [block] each time [owner]'s lifecycle drops below [state] (e.g. RESUMED: on every pause). */
fun doOnLeave(owner: LifecycleOwner, state: Lifecycle.State, block: () -> Unit) {
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.downFrom(state)) block()
    })
}

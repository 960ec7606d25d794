/*
 * Exposes a companion factory whose bind turns a root view into a ListItemBinding by delegating to
 * ListItemBinding.bind.
 */
package app.nearby.events

import android.view.View
import app.binding2.ListItemBinding

abstract class EventsBinder {

    companion object Factory {
        fun bind(root: View): ListItemBinding = ListItemBinding.bind(root)
    }
}

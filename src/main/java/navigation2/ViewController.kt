/*
 * Stores a ControllerNavigator as a view tag, and finds one by walking up from a view through its
 * parents until a tagged view supplies it.
 */
package navigation2

import android.view.View
import java.lang.ref.WeakReference
import st.e_2
import viewtags.ViewTags

@e_2
fun View.findController(): ControllerNavigator? {
    var view: View? = this
    while (view != null) {
        val controller = view.taggedController()
        if (controller != null) {
            return controller
        }
        view = view.parent as? View
    }
    return null
}

fun View.taggedController(): ControllerNavigator? {
    val tag = this.getTag(ViewTags.controller)
    // The tag may hold a WeakReference or a navigator directly. A cleared reference returns null
    // here, and findController then keeps climbing.
    val ref = tag as? WeakReference<ControllerNavigator?>
    if (ref != null) {
        return ref.get()
    }
    val navigator = tag as? ControllerNavigator
    if (navigator != null) {
        return navigator
    }
    return null
}

fun View.setController(controller: ControllerNavigator?) {
    // Stores a direct reference, not a WeakReference.
    this.setTag(ViewTags.controller, controller)
}

/*
 * A Conductor controller that only inflates one fixed layout, without attaching it to the
 * container, because Conductor adds the returned view itself.
 */
package app.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lifecycle.LayoutIds
import com.bluelinelabs.conductor.Controller

class LayoutController : Controller() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds.controllerLayout, container, false)

        return view
    }
}

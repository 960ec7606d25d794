package app.base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding>(
    args: Bundle? = null,
) : BaseViewController(args) {

    // Set when the view is created and cleared when it is destroyed.
    var binding: VB? = null

    abstract fun createBinding(view: View): VB

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Created only after the parent has finished setting up the view.
        binding = createBinding(view)
    }

    override fun onDestroyView(view: View) {
        // Cleared before the parent's teardown, so the binding never outlives its view.
        binding = null
        super.onDestroyView(view)
    }
}

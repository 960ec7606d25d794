package app.ui6

import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.ui6.databinding.FlowBinding
import com.bluelinelabs.conductor.Router

/**
 * Base class for flow controllers, which host their sub controllers in a child router.
 */
abstract class BaseFlowController : BaseBindingFragment<FlowBinding> {
    constructor() : super()
    constructor(args: Bundle?) : super(args)

    override val layoutId get() = LayoutIds.emptyLayout

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?
    ) {
        super.onViewCreated(view, savedViewState)
        // Runs after super.onViewCreated. syncChildFlow needs binding set, because
        // obtainChildRouter returns null without it and the !! below would throw.
        syncChildFlow()
    }

    override fun createBinding(view: View) = FlowBinding.bind(view)

    fun obtainChildRouter(): Router? {
        /** child router hosted in the binding's container view */
        val containerView = binding?.container ?: return null
        // Every call passes the same fixed tag.
        return getChildRouter(containerView, "BaseFlowController.childRouter")
    }

    fun popFromRouter() {
        router.popController(this)
    }

    fun syncChildFlow() {
        // An empty childRouters means this is the first time the flow is set up, so the subclass
        // initializes the child router. Otherwise onReuseChildRouter runs, and by default it does
        // nothing.
        if (childRouters.isEmpty()) { // New child flow.
            val childRouter = obtainChildRouter()!!
            onInitChildRouter(childRouter)
        } else {
            // Reattached child flow
            val childRouter = obtainChildRouter()!!
            onReuseChildRouter(childRouter)
        }
    }

    abstract fun onInitChildRouter(childRouter: Router)

    open fun onReuseChildRouter(childRouter: Router) {}

    companion object
}

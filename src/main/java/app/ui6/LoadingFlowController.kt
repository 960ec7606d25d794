package app.ui6

import S1.X_2
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.router.i_2
import app.router.j_2
import g6.b_2
import st.e_2
import res.ids.widgets.UiLayoutIds
import res.ids.widgets.UiStrings
import ui.binding.LoadingBinding

/**
 * The controller showing a loading view.
 */
@e_2
class LoadingFlowController() : BaseBindingFragment<LoadingBinding>() {

    override val layoutId get() = UiLayoutIds.loadingLayout

    override fun onViewCreated(
            view: View, savedViewState: Bundle?
    ) {
        super.onViewCreated(view, savedViewState)
        // binding!! and resources!! throw if either is null at this point.
        with(binding!!.root) {
            X_2.setAccessibilityPaneTitle(
                    this, this@LoadingFlowController.resources!!.getString(UiStrings.loadingDescription)
            )
        }

        binding?.apply {
            /** consumes clicks, so they don't reach the views below */
            button?.setOnClickListener { }
        }
    }

    override fun createBinding(view: View) = LoadingBinding.bind(view)

    companion object {
        // The same TAG goes to k in createController and to m in popLoadingController and
        // updateLoading. These must stay in step.
        private const val TAG = "LoadingController"

        fun createController() = j_2.with(LoadingFlowController())
                .tag(TAG)
                .popChangeHandler(b_2())
                .pushChangeHandler(b_2(false))

        fun popLoadingController(router: i_2) {
            // N is called only when m returns non-null.
            router.getControllerWithTag(TAG)?.let(router::popController)
        }

        /**
         * Update loading controller when new [shouldShow] value is received
         */
        fun updateLoading(shouldShow: Boolean, router: i_2) {
            val loadingController = router.getControllerWithTag(TAG)
            // If the wanted state already matches, for example showing while a controller is
            // found, neither U nor N is called.
            when {
                shouldShow && loadingController == null -> router.pushController(createController())
                !shouldShow && loadingController != null -> router.popController(loadingController)
            }
        }
    }
}

/*
 * Shows a loading screen as a Conductor controller that carries a fixed tag, so the companion's
 * helpers can find it in any router. createController builds a transaction with fade changes.
 * updateLoading and popLoadingController look the controller up by tag before pushing or popping
 * it. When its view is created, the controller sets an accessibility pane title.
 */
package app.ui6

import androidx.core.view.ViewCompat
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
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
        // binding!! throws if the view was not bound; the pane title lets accessibility services
        // announce this pane.
        with(binding!!.root) {
            ViewCompat.setAccessibilityPaneTitle(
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
        private const val TAG = "LoadingController"

        // FadeChangeHandler(false) keeps the previous view in place on push, so the content stays
        // visible underneath the loading view.
        fun createController() = RouterTransaction.with(LoadingFlowController())
                .tag(TAG)
                .popChangeHandler(FadeChangeHandler())
                .pushChangeHandler(FadeChangeHandler(false))

        fun popLoadingController(router: Router) {
            // Does nothing when no controller in this router carries the tag.
            router.getControllerWithTag(TAG)?.let(router::popController)
        }

        /**
         * Update loading controller when new [shouldShow] value is received
         */
        fun updateLoading(shouldShow: Boolean, router: Router) {
            val loadingController = router.getControllerWithTag(TAG)
            when {
                // Example: true with no tagged controller pushes one; a second true finds it and
                // does nothing, so repeated calls never stack duplicates.
                shouldShow && loadingController == null -> router.pushController(createController())
                !shouldShow && loadingController != null -> router.popController(loadingController)
            }
        }
    }
}

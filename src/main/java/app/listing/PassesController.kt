/*
 * Hosts the wallet pass tabs: a view pager with one page per pass list, tab titles from the pager
 * adapter, and a toolbar that pops this controller from its router. When the view is created it
 * applies top insets, builds the PassesPagerAdapter and subscribes to page selections. Each
 * selection becomes analytics events sent through the injected tracker, and stream errors are
 * logged. Injection happens when a context becomes available, before the tracker is used.
 */
package app.listing

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.annotation.LayoutRes
import app.base.BaseBindingFragment
import injection.FragmentInjector
import app.tracking.Tracker
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.binding5.TabbedPagerBinding
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import com.jakewharton.rxbinding3.viewpager.pageSelections
import dagger.android.AndroidInjector
import javax.inject.Inject

/**
 * Tabbed screen showing the current and the expired passes.
 */
class PassesController : BaseBindingFragment<TabbedPagerBinding>() {

    @Inject
    lateinit var analyticsTracker: Tracker

    override fun onContextAvailable(context: Context) {
        // Skips injection if the tracker is already set, so a context becoming available again
        // does not inject twice.
        if (!::analyticsTracker.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    @LayoutRes
    override val layoutId = R.layout.tabbed_pager

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        with(requireNotNull(binding)) {
            root.applyEdgeToEdgeInsets(consume = true) { insets -> applyInsets(this@with, insets) }
            // With two pages, a limit of 2 keeps both page controllers alive while switching tabs.
            viewPager.offscreenPageLimit = 2
            tabLayout.setupWithViewPager(viewPager)
            viewPager.adapter = PassesPagerAdapter(this@PassesController, root.context)

            getDisposables().add(
                viewPager.pageSelections().subscribe(
                    { trackPageSelected(this@PassesController, it) },
                    { logPageSelectionError(it) }
                )
            )
        }
    }

    override fun createBinding(view: View) = TabbedPagerBinding.bind(view).apply {
        toolbar.setToolbarTitleRes(R.string.p5_toolbar_wallet_title)
        toolbar.setUpNavigation { closeScreen(this@PassesController, it) }

        summaryInclude.message.setText(R.string.p5_empty_wallet_message)
        summaryInclude.message.gravity = Gravity.TOP or Gravity.START
    }

    private fun closeScreen(controller: PassesController, view: View?) {
        controller.router.popController(controller)
    }

    /**
     * Only the top padding is replaced, with the accumulated top inset; start, end and bottom keep
     * their current values.
     */
    private fun applyInsets(binding: TabbedPagerBinding, insets: InsetsAccumulator) {
        with(binding.root) {
            setPaddingRelative(
                paddingStart,
                insets.accumulatedPaddingTop,
                paddingEnd,
                paddingBottom
            )
        }
    }

    private fun trackPageSelected(controller: PassesController, position: Int?) {
        // Position 1 sends one expired event, position 0 sends a default event plus an activity
        // event, and any other or null position sends nothing.
        when (position) {
            PassesPagerAdapter.EXPIRED_TAB -> controller.analyticsTracker.trackEvent("WalletViewExpired")
            PassesPagerAdapter.CURRENT_TAB -> {
                controller.analyticsTracker.trackEvent("WalletViewCurrentDefault")
                controller.analyticsTracker.trackEventOnActivity(controller.activityOrThrow, "nav_wallet_current_passes")
            }
        }
    }

    private fun logPageSelectionError(error: Throwable) =
        logger.error(error) { pageSelectionErrorMessage() }

    private fun pageSelectionErrorMessage() = "PassesPagerController pageSelections stream onError."

    interface Subcomponent : AndroidInjector<PassesController> {
        abstract class Builder : AndroidInjector.Factory<PassesController>
    }
}

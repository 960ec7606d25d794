/*
 * Renders the pay-near-me top-up screen, showing either a WebView for a given URL or an error view
 * when there is no network. The caller drives it through bindViewState and uiBinding and listens
 * for replies through events. Back presses first step through the WebView history and then go to
 * backPressedListener. A lifecycle observer registered in init tears down the WebView state when
 * the view tree's owner is destroyed.
 */
package dk.velrilia.projects.dart.legacy.feature.payment.paynearme.presentation

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import backpress.BackPressedListener
import bindings.ui
import clicks.onClick
import com.velrilia.base.app.ui.widget.ErrorView
import databinding.PayNearMeBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import navbar.NavVisibility
import navigation.NavigationHost
import com.jakewharton.rxrelay2.PublishRelay
import strings.StringRes
import topup.TopUpView

internal class PayNearMeViewImpl(
        private val binding: PayNearMeBinding,
        private val navigation: NavigationHost,
        private val backPressedListener: BackPressedListener,
        private var errorModelFactory: ErrorView.ErrorModel.Factory
) : TopUpView {

    private val eventRelay = PublishRelay.create<PayNearMeEvent>()
    override val events: Observable<PayNearMeEvent> = eventRelay

    /**
     * The cleanup observer sets this to null on destroy, after which the focus-listener calls in
     * showUrl do nothing.
     */
    private var webViewClient: PayNearMeWebViewClient? = null

    init {
        with(binding) {
            toolbar.setTitle(StringRes.pay_near_me_title)
            toolbar.onClick { goBackOrExit() }

            val webViewClient = PayNearMeWebViewClient()
            webView.webViewClient = webViewClient
            binding.webView.settings.javaScriptEnabled = true
            this@PayNearMeViewImpl.webViewClient = webViewClient

            // requireNotNull throws if root has no ViewTreeLifecycleOwner, so this view must be
            // built for a root that already has one.
            requireNotNull(ViewTreeLifecycleOwner.get(root)).lifecycle.addObserver(LifecycleCleanupObserver(binding, this@PayNearMeViewImpl))
        }
    }

    private val navigationBinding: Function<Observable<NavigationState>, Disposable> = ui { navigationState: NavigationState ->
        when (navigationState) {
            is NavigationState.BackPressed -> goBackOrExit()
            is NavigationState.Other -> Unit
        }
    }

    override fun bindViewState(): Function<Observable<ViewState>, Disposable> {
        return ui { viewState: ViewState ->
            when (viewState) {
                ViewState.NoNetwork -> showNoNetworkError()
                ViewState.Loaded -> hideErrorView()
                is ViewState.ShowUrl -> showUrl(viewState.url)
            }
        }
    }

    override fun uiBinding(): Function<Observable<NavigationState>, Disposable> = navigationBinding

    /**
     * For example, after following two links inside the page, two back presses step back through
     * that history and a third leaves the screen.
     */
    private fun goBackOrExit() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            backPressedListener.onBackPressed()
        }
    }

    private fun showUrl(url: String) {
        // Both the URL and error states hide the nav bar, and only Loaded shows it again. router!!
        // throws if navigation has no router.
        NavVisibility.setVisible(false, navigation.router!!)

        with(binding) {
            errorView.visibility = View.GONE

            // The listener removes itself on the first focus-lost callback, so it reacts at most
            // once per showUrl.
            webViewClient?.setFocusListener { isFocus ->
                if (!isFocus) {
                    webViewClient?.setFocusListener(null) // Un-register the listener
                }
            }

            webView.loadUrl(url)
        }

        // This is emitted right after loadUrl is called rather than when the page finishes,
        // because loadUrl only starts the load.
        eventRelay.accept(PayNearMeEvent.PageLoaded)
    }

    private fun showNoNetworkError() {
        NavVisibility.setVisible(false, navigation.router!!)

        with(binding) {
            errorView.showModel(
                    errorModelFactory.create(ErrorView.ErrorModel.Factory.ErrorType.NO_NETWORK) {
                        // The view only signals Retry and does not reload anything itself.
                        eventRelay.accept(PayNearMeEvent.Retry)
                    }
            )
            errorView.visibility = View.VISIBLE
        }
    }

    private fun hideErrorView() {
        NavVisibility.setVisible(true, navigation.router!!)

        binding.errorView.visibility = View.GONE
    }

    private class LifecycleCleanupObserver(private val binding: PayNearMeBinding, private val impl: PayNearMeViewImpl) : DefaultLifecycleObserver {

        /**
         * Stops any load still in progress and drops the focus listener and the stored client, so
         * later showUrl calls leave the client untouched.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            binding.errorView.visibility = View.GONE
            binding.webView.stopLoading()
            impl.webViewClient?.setFocusListener(null)
            impl.webViewClient = null
        }
    }
}

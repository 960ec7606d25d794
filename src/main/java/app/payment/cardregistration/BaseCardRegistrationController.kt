/*
 * Hosts a card-registration page in a WebView and publishes every URL the page tries to navigate
 * to on a relay, which the presenter reads through getUrlRedirects. onViewCreated injects
 * dependencies, clears session cookies, enables JavaScript, installs CardWebViewClient and only
 * then binds the presenter. The presenter pushes UI models back through getDisposer into
 * renderUiModel. renderUiModel loads redirect URLs, toggles the loading indicator, and hands
 * completion or failure to the subclass hooks onPaymentCompleted and showError. Back and close
 * both run onBeforeNavigate before handing off to the navigation host.
 */
package app.payment.cardregistration

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import app.base.BaseBindingFragment
import com.velrilia.app.base.ui.widget.ErrorView
import app.ui.binding3.WebProgressBinding
import injection.FragmentInjector as Injector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import app.ui6.LoadingFlowController
import logging.Logger
import app.mvi.UiBinder
import app.mvp.ModelHolder
import navigation.NavigationHost
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.PublishRelay
import resources.R
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import uimodel.CardRegistrationUiModel
import app.launch.ErrorAwareWebViewClient

abstract class BaseCardRegistrationController<V : CardRegistrationView, VM : CardRegistrationPresenter<V>> :
    BaseBindingFragment<WebProgressBinding>, ModelHolder, CardRegistrationView {

    @Inject
    lateinit var navigation: NavigationHost

    @Inject
    lateinit var analyticsTracker: Tracker

    @Inject
    lateinit var errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory

    /**
     * Kept so renderUiModel can swap the client's request before loading a redirect URL; it stays
     * null until onViewCreated runs.
     */
    private var webViewClient: CardWebViewClient? = null
    /**
     * A publish relay replays nothing, so a subscriber only sees URLs intercepted after it
     * subscribes. It never sends a terminal event.
     */
    private val urlRedirectRelay: Relay<String> = PublishRelay.create()

    constructor() : super()

    constructor(bundle: Bundle?) : super(bundle)

    abstract val titleResId: Int
    abstract override fun getModel(): VM

    override val layoutId: Int = R.layout.web_progress

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Injection runs after super, so the lateinit fields below are set before anything in this
        // method reads them.
        Injector.inject(this)

        binding?.apply {
            toolbar.setToolbarTitleRes(titleResId)
            toolbar.setCloseNavigation { onCloseClicked(it!!) }

            CookieManager.getInstance().apply {
                removeSessionCookies(null)
                setAcceptCookie(true)
            }

            webView.settings.javaScriptEnabled = true

            // The client starts with an empty GET request. The real URL arrives through setRequest
            // when a redirect model (state 1) is rendered.
            val request = ErrorAwareWebViewClient.WebRequest.Get("")
            webViewClient = CardWebViewClient(urlRedirectRelay, request, webView, progressBar, errorView, errorModelFactory)
                .also { webView.webViewClient = it }

            // The cast requires the concrete subclass to implement V. The subscription is added to
            // the fragment's disposables, so its lifetime follows them.
            getDisposables().add(getModel().bindView(this@BaseCardRegistrationController as V))
        }
    }
    override fun createBinding(view: View): WebProgressBinding {
        return WebProgressBinding.bind(view)
    }

    open fun onBeforeNavigate() {
        // nop
    }

    override fun getUrlRedirects(): Observable<String> {
        return urlRedirectRelay
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_payeezy")
    }

    /**
     * Back first walks the WebView history. Only when no earlier page is left does it run
     * onBeforeNavigate and defer to the navigation controller, returning false if there is none.
     */
    override fun handleBack(): Boolean {
        return if (binding?.webView?.canGoBack() == true) {
            binding?.webView?.goBack()
            true
        } else {
            onBeforeNavigate()
            navigation.navController?.handleBack() ?: false
        }
    }

    override fun getDisposer(): Function<Observable<CardRegistrationUiModel>, Disposable> {
        return UiBinder.uiReaction { renderUiModel(it) }
    }

    /**
     * Unlike handleBack, this pops the loading controller first and ignores the result of the
     * navigation controller's handleBack.
     */
    private fun onCloseClicked(view: View) {
        LoadingFlowController.popLoadingController(router)
        onBeforeNavigate()
        navigation.navController?.handleBack()
    }

    private fun renderUiModel(uiModel: CardRegistrationUiModel) {
        Logger.debug("uiModel=$uiModel")

        // Nothing is rendered once the binding is gone. Loading is recomputed for every model, so
        // any state other than 3 clears the indicator.
        binding?.apply {
            // state 3 shows the loading indicator
            LoadingFlowController.updateLoading(uiModel.state == 3, router)

            // 1: redirect, 4: payment info added, 5: failure, 6: finished
            when (uiModel.state) {
                1 -> {
                    // A state-1 model must carry a redirectUrl, otherwise the !! throws. The
                    // request is updated before loadUrl so the client knows the page it is
                    // loading.
                    val request = ErrorAwareWebViewClient.WebRequest.Get(uiModel.redirectUrl!!)
                    webViewClient?.setRequest(request)
                    webView.loadUrl(request.url)
                }
                4 -> {
                    // A missing payment type is tracked as an empty string.
                    analyticsTracker.trackEventWithParameters("add_payment_info",
                        listOf(TrackingParameter.createTextParameter("payment_type", uiModel.paymentType ?: ""))
                    )
                    onPaymentCompleted()
                }
                // A state-5 model must carry an error; requireNotNull throws
                // IllegalArgumentException otherwise.
                5 -> showError(requireNotNull(uiModel.error))
                6 -> onPaymentCompleted()
            }
        }
    }

    abstract fun onPaymentCompleted()

    abstract fun showError(errorReason: CardRegistrationError)

    inner class CardWebViewClient(
        private val urlRedirectRelay: Relay<String>,
        request: ErrorAwareWebViewClient.WebRequest,
        webView: WebView,
        progressView: View,
        errorView: ErrorView,
        errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory
    ) : ErrorAwareWebViewClient(request, webView, progressView, errorView, errorModelFactory, true) {

        // Every navigation the page starts is published to the relay and then cancelled by
        // returning true. The WebView therefore only loads pages through loadUrl in renderUiModel.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            urlRedirectRelay.accept(url)

            return true
        }
    }
}

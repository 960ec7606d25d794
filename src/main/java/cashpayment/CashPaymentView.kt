package cashpayment

import android.view.View
import android.webkit.WebViewClient
import app.mvi.Screen
import app.ui.binding3.WebErrorToolbarBinding
import com.velrilia.app.base.ui.widget.ErrorView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import com.jakewharton.rxrelay2.PublishRelay

/**
 * The cash provider's hosted payment page in a web view with JavaScript on, or a retry error when
 * no URL came. Once the page shows, it listens for the credits the payment adds.
 */
class CashPaymentView(
    private val binding: WebErrorToolbarBinding,
    private val host: IfPresenterFactory,
    private val errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory,
) : Screen<CashPaymentState, CashPaymentAction, CashPaymentEffect> {

    private val actions = PublishRelay.create<CashPaymentAction>()

    init {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        binding.toolbar.setNavigationOnClickListener { actions.accept(CashPaymentAction.BackPressed) }
    }

    override fun getDisposer() = Function<Observable<CashPaymentState>, Disposable> { states ->
        states.observeOn(AndroidSchedulers.mainThread()).subscribe { render(it) }
    }

    override fun actionStream(): Observable<CashPaymentAction> = actions

    /** Back walks the page's history first and leaves the screen when there is none. */
    override fun effectReaction() = Function<Observable<CashPaymentEffect>, Disposable> { effects ->
        effects.ofType(CashPaymentEffect.NavigateBack::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (binding.webView.canGoBack()) binding.webView.goBack() else host.popController()
        }
    }

    private fun render(state: CashPaymentState) {
        when (state) {
            CashPaymentState.Loading -> binding.errorView.visibility = View.GONE
            CashPaymentState.Idle -> {
                binding.errorView.showModel(errorModelFactory.create(ErrorView.ErrorModel.ErrorModelFactory.ErrorType.GENERIC) {
                    actions.accept(CashPaymentAction.FetchCashProvider)
                })
                binding.errorView.visibility = View.VISIBLE
            }
            is CashPaymentState.URLFetchSuccess -> {
                binding.errorView.visibility = View.GONE
                binding.webView.loadUrl(state.url)
                actions.accept(CashPaymentAction.UpdateLatestCredits)
            }
        }
    }
}

/*
 * Renders overview states on a tabbed screen and supplies the screen's action stream. Each state
 * shows exactly one of the error view, the progress bar or the pager, and Empty shows none of
 * them. Content also sets the month title and hands the provider IDs to the pager adapter, which
 * builds one page per provider.
 */
package app.mfc.overview

import androidx.core.view.isVisible
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.setToolbarTitleRes
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxrelay2.PublishRelay
import com.velrilia.app.base.ui.widget.ErrorView
import com.velrilia.mobility.app.mfc.overview.MobileDorvoRioOverviewController
import screenbinding.TabbedScreenBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.text.DateFormatSymbols
import res.ids.widgets.StringIds

class MfcOverviewView(
        private val binding: TabbedScreenBinding,
        pagerController: MobileDorvoRioOverviewController,
        private val errorFactory: ErrorView.ErrorModel.ErrorModelFactory
) : MfcOverviewContract {
    companion object {

        private fun render(g: MfcOverviewView, c: MfcOverviewContract.ViewState) {
            fun describeState(c: MfcOverviewContract.ViewState): String {
                return "State: $c"
            }
            logger.debug { describeState(c) }

            with(g.binding) {
                errorView.isVisible = c is MfcOverviewContract.ViewState.Error
                progressBar.isVisible = c is MfcOverviewContract.ViewState.Loading
                viewPager.isVisible = c is MfcOverviewContract.ViewState.Content

                if (c is MfcOverviewContract.ViewState.Content) {
                    // The title uses only the first entry's month and is hidden when that entry
                    // has no month.
                    val monthOfTheYear = c.mfcInfo.firstOrNull()?.monthOfTheYear
                            .also { month -> titleText.isVisible = month != null }
                    titleText.text = monthOfTheYear?.let { g.monthName(it.toInt()) }
                    g.pagerAdapter.setProviderIds(c.mfcInfo.map { it.providerId })
                } else if (c is MfcOverviewContract.ViewState.Error) {
                    // Errors show a generic model, whatever exception the state holds.
                    errorView.showModel(g.errorFactory.create(ErrorView.ErrorModel.ErrorModelFactory.ErrorType.GENERIC))
                }
            }
        }
    }

    /**
     * Converts a 1-based month to the zero-based array. For example, 3 reads index 2, which is
     * March in an English default locale.
     */
    fun monthName(month: Int): String = DateFormatSymbols().months[month - 1]

    private val stateSubject: PublishRelay<MfcOverviewContract.Action> = PublishRelay.create()
    private val stateObservable: Observable<MfcOverviewContract.Action> = stateSubject

    private val pagerAdapter = ProviderIdsAdapter(pagerController)

    init {
        with(binding.toolbar) {
            setToolbarTitleRes(StringIds.toolbarTitle)
            setNavigationContentDescription(
                    resources.getString(ResourceIds.navigationDescription))
        }

        binding.viewPager.adapter = pagerAdapter
        // The mediator attaches after the adapter is set and labels each tab with its 1-based
        // index, so the first tab reads " 1".
        TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager
        ) { tab, index ->
            tab.text = " ${index + 1}"
        }.attach()
    }

    override fun actionStream() = stateObservable

    override fun getDisposer(): Function<Observable<MfcOverviewContract.ViewState>, Disposable> {
        // Each state emitted to the binder is passed to render.
        return UiBinder.uiReaction { render(this@MfcOverviewView, c = it) }
    }
}

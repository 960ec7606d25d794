package app.countrycode

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrilia.app.base.ui.widget.TintableToolbar
import com.velrilia.mobility.app.country.api.model.Country
import country.CountryItem
import listbinding.ListScreenBinding
import dialogs.DialogIds
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import items.AdapterItem
import items.ItemAdapter
import app.mvi.Screen
import app.mvi.UiBinder
import navigation.NavigationHelper
import preselect.Direction
import relay.BaseRelay
import relay.Relay
import res.ids.views.ViewIds
import results.setResultOnViewDest
import res.ids.widgets.setCloseNavigation
import res.ids.widgets.setToolbarTitleRes

class CountryCodeView(
    private val binding: ListScreenBinding,
    private val preSelectedCountry: Country?
) : Screen {

    /**
     * Clicks are pushed here. Callers only see the read-only Observable, so they cannot push
     * actions.
     */
    private val actionRelay: BaseRelay<CountryCodeAction> = Relay.create()
    private val actions: Observable<CountryCodeAction> = actionRelay
    private val adapter = ItemAdapter<AdapterItem>()

    init {
        with(binding) {
            toolbar.apply {
                setToolbarTitleRes(ViewIds.title)
                setCloseNavigation { onToolbarNavigate(toolbar, it) }
            }
            countryCodeList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(root.context)
                this.adapter =  this@CountryCodeView.adapter.apply {
                    // The cast holds because renderState fills the adapter only from
                    // CountryItem.from.
                    setOnItemClickListener { item, _ -> actionRelay.accept(CountryCodeAction.OnCountryClicked((item as CountryItem).country)) }
                }
            }
        }
    }

    private val effectBinder: Function<Observable<CountryCodeEffect>, Disposable> =
        UiBinder.uiReaction { effect: CountryCodeEffect -> renderEffect(effect) }

    override fun actionStream() = actions
    override fun disposer(): Function<Observable<CountryCodeState>, Disposable> =
        UiBinder.uiReaction { state: CountryCodeState -> renderState(state) }

    private fun renderState(state: CountryCodeState) {
        getViewLogger().debug { state.stateLogMessage() }
        when (state) {
            is CountryCodeState.Content -> {
                with(binding) {
                    countryCodeProgressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                    countryCodeList.visibility = if (!state.isLoading) View.VISIBLE else View.GONE
                    // Every state replaces the whole list instead of diffing it.
                    adapter.clear()
                    adapter.addAll(CountryItem.from(state.countries))
                    // Skips scrolling during the initial empty loading state.
                    val isPreSelectedCountrySet = preSelectedCountry != null && state.countries.isNotEmpty()
                    if (isPreSelectedCountrySet) {
                        // indexOf takes the first match, so a prioritized country lands on its
                        // starred copy at the top. A country not in the list yields -1.
                        val adapterItems = state.countries.map { it.countryCode }
                        val index = adapterItems.indexOf(preSelectedCountry!!.countryCode)
                        countryCodeList.y1(index)
                    }
                }
            }
        }
    }

    private fun CountryCodeState.stateLogMessage() = "state: $this"
    override fun effectSubscription(): Function<Observable<CountryCodeEffect>, Disposable> = effectBinder

    private fun renderEffect(effect: CountryCodeEffect) {
        getViewLogger().debug { effect.effectLogMessage() }
        when (effect) {
            is CountryCodeEffect.CountryClickSuccess -> {
                // The result is set before popping, so the previous screen receives the country
                // under Direction.COUNTRY_CODE.
                binding.root.setResultOnViewDest(null, effect.country, Direction.COUNTRY_CODE.toString())
                NavigationHelper.navigator(binding.root).popBackStack()
            }
            is CountryCodeEffect.ErrorEffect.DefaultErrorEffect -> {
                // A failed load shows the OK dialog over an empty list.
                NavigationHelper.navigator(binding.root).navigate(DialogIds.ok)
            }
        }
    }

    private fun CountryCodeEffect.effectLogMessage() = "effect: $this"

    companion object {
        /**
         * Closing from the toolbar pops without setting any result.
         */
        private fun onToolbarNavigate(toolbar: TintableToolbar, view: View) {
            NavigationHelper.navigator(toolbar).popBackStack()
        }
    }
}

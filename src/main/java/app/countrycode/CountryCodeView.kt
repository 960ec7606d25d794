/*
 * Renders the country-code picker and turns user input into actions. Item taps are pushed into a
 * publish relay that is exposed as the action stream, while states and effects arrive through
 * UiBinder reactions. Each Content state rebuilds the adapter and scrolls to the preselected
 * country. A click-success effect stores the country as a navigation result and pops back, while
 * an error opens a dialog.
 */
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
import listadapter.AdapterItem
import listadapter.ItemAdapter
import app.mvi.Screen
import app.mvi.UiBinder
import androidx.navigation.Navigation as NavigationHelper
import preselect.Direction
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.PublishRelay
import res.ids.views.ViewIds
import app.conductor.nav.setNavigationResultX as setResultOnViewDest
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes

class CountryCodeView(
    private val binding: ListScreenBinding,
    private val preSelectedCountry: Country?
) : Screen<CountryCodeState, CountryCodeAction, CountryCodeEffect> {

    /**
     * A publish relay keeps no history, so taps made while nothing subscribes to actionStream are
     * lost.
     */
    private val actionRelay: Relay<CountryCodeAction> = PublishRelay.create()
    private val actions: Observable<CountryCodeAction> = actionRelay
    private val adapter = ItemAdapter<AdapterItem>()

    /**
     * Property initialisers and init blocks run in textual order, so adapter above is already set
     * when this block wires it into the RecyclerView.
     */
    init {
        with(binding) {
            toolbar.apply {
                setToolbarTitleRes(ViewIds.title)
                setCloseNavigation { onToolbarNavigate(toolbar, it) }
            }
            recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(root.context)
                // The qualified this@CountryCodeView is needed because a plain adapter inside
                // recyclerView.apply would mean the RecyclerView's own property.
                this.adapter =  this@CountryCodeView.adapter.apply {
                    // The cast relies on the adapter holding only CountryItems, which holds
                    // because renderState fills it only from CountryItem.toItems.
                    setOnItemClickListener { item, _ -> actionRelay.accept(CountryCodeAction.OnCountryClicked((item as CountryItem).country)) }
                }
            }
        }
    }

    /**
     * Built once and handed out on each effectReaction call, whereas getDisposer builds a new
     * reaction on every call.
     */
    private val effectBinder: Function<Observable<CountryCodeEffect>, Disposable> =
        UiBinder.uiReaction { effect: CountryCodeEffect -> renderEffect(effect) }

    override fun actionStream() = actions
    override fun getDisposer(): Function<Observable<CountryCodeState>, Disposable> =
        UiBinder.uiReaction { state: CountryCodeState -> renderState(state) }

    private fun renderState(state: CountryCodeState) {
        getViewLogger().debug { state.stateLogMessage() }
        when (state) {
            is CountryCodeState.Content -> {
                with(binding) {
                    // Spinner and list are shown one at a time: isLoading true shows only the
                    // progress bar, false shows only the list.
                    progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                    recyclerView.visibility = if (!state.isLoading) View.VISIBLE else View.GONE
                    // The adapter is cleared and refilled in full on every state, even when the
                    // countries are unchanged.
                    adapter.clear()
                    adapter.addAll(CountryItem.toItems(state.countries))
                    // No scroll is done when nothing is preselected or when the list is still
                    // empty, as it is in the initial loading state.
                    val isPreSelectedCountrySet = preSelectedCountry != null && state.countries.isNotEmpty()
                    if (isPreSelectedCountrySet) {
                        // Positions come from the same list just given to the adapter. indexOf
                        // returns the first entry with that calling code, and in a prioritized
                        // list the starred copies come first.
                        val adapterItems = state.countries.map { it.countryCode }
                        val index = adapterItems.indexOf(preSelectedCountry!!.countryCode)
                        recyclerView.scrollToPosition(index)
                    }
                }
            }
        }
    }

    private fun CountryCodeState.stateLogMessage() = "state: $this"
    override fun effectReaction(): Function<Observable<CountryCodeEffect>, Disposable> = effectBinder

    private fun renderEffect(effect: CountryCodeEffect) {
        getViewLogger().debug { effect.effectLogMessage() }
        when (effect) {
            is CountryCodeEffect.CountryClickSuccess -> {
                // Hands the chosen country back as a navigation result tagged with
                // Direction.COUNTRY_CODE, then closes this screen.
                binding.root.setResultOnViewDest(null as String?, effect.country, Direction.COUNTRY_CODE.toString())
                NavigationHelper.findNavController(binding.root).popBackStack()
            }
            is CountryCodeEffect.ErrorEffect.DefaultErrorEffect -> {
                // An error does not close the picker; it opens the OK dialog on top of it.
                NavigationHelper.findNavController(binding.root).navigate(DialogIds.ok)
            }
        }
    }

    private fun CountryCodeEffect.effectLogMessage() = "effect: $this"

    companion object {
        /**
         * The clicked view is ignored; closing always pops the back stack of the toolbar's nav
         * controller.
         */
        private fun onToolbarNavigate(toolbar: TintableToolbar, view: View?) {
            NavigationHelper.findNavController(toolbar).popBackStack()
        }
    }
}

/*
 * Shows a list of countries from the injected view model and reports the chosen country to a
 * target controller that implements CountryListener. A tap on a list item dispatches that country
 * and pops this controller. Back or up navigation dispatches the country passed in at
 * construction, if any. The view model is bound in onViewCreated, and uiModel renders replace the
 * whole list and scroll to the preselected country.
 */
package app.country

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.base.findTargetController
import app.base.describeTransactions
import app.country2.CountryItem
import app.country.model.CountryUiModel
import app.countrypicker.R
import app.agreement.binding.ListBinding
import app.mvi.UiBinder
import app.resources.R as ResourcesR
import app.tracking.Tracker
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.bundle.BundleBuilder
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import timber.log.Timber

class CountryController : BaseBindingFragment<ListBinding>,
    CountryView {

    @Inject
    lateinit var viewModel: CountryViewModel

    @Inject
    lateinit var analyticsTracker: Tracker

    override val layoutId = R.layout.controller_country

    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Read from the arguments bundle under PRESELECTED_COUNTRY_KEY. Used both as the back result
     * and to pick the scroll position.
     */
    private var preselectedCountry: Country? = null


    constructor(args: Bundle?) : super(args) {
        this.preselectedCountry = args?.getParcelable(PRESELECTED_COUNTRY_KEY)
    }

    constructor() : this(Bundle())

    /**
     * Stores the country in the arguments bundle, where the Bundle constructor reads it back.
     */
    constructor(preSelectedCountry: Country) : this(
        BundleBuilder(Bundle())
            .putParcelable(PRESELECTED_COUNTRY_KEY, preSelectedCountry)
            .build()
    )

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        Timber.d("CountryController backstack: %s", router.backstack.describeTransactions())
        requireNotNull(binding).apply {
            toolbar.setToolbarTitleRes(ResourcesR.string.country_title)
            // The preselected country is reported before the pop, so the listener is found while
            // this controller is still on the router.
            toolbar.setUpNavigation {
                handleBack()
                router.popCurrentController()
            }
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(view.context)
            // A Single takes only its first onSuccess, so a later tap, arriving before the pop has
            // finished, is ignored and the country is dispatched once.
            getDisposables().add(
                Single
                    .create<Country> { emitter ->
                        adapter.setOnItemClickListener { item, _ ->
                            emitter.onSuccess((item as CountryItem).country)
                        }
                    }
                    .subscribe({
                        dispatchCountry(it)
                        router.popController(this@CountryController)
                    })
                    { Timber.e(it, "CountryController item click stream onError.") }
            )
            recyclerView.adapter = adapter
        }
        getDisposables().add(getModel().bind(this))
    }

    // Fills viewModel and analyticsTracker (the app's injector for this class) before the view is created.
    override fun onContextAvailable(context: Context) {
        FragmentInjector.inject(this)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The activity!! call throws if this controller is not attached to an activity.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_country_code")
    }

    override fun createBinding(view: View): ListBinding = ListBinding.bind(view)

    override fun handleBack(): Boolean {
        dispatchCountry(preselectedCountry)
        return super.handleBack()
    }

    fun getModel(): CountryViewModel = viewModel

    fun dispatchCountry(country: Country?) {
        val listener = findTargetController(CountryListener::class.java)
        // Nothing is dispatched when there is no country to report.
        if (country != null) listener?.onCountryPicked(country)
    }

    override fun onDestroyView(view: View) {
        // The adapter is a field that outlives the view, so it is detached from the RecyclerView
        // being destroyed.
        binding?.recyclerView?.adapter = null
        super.onDestroyView(view)
    }

    override fun uiReactions(): Function<Observable<CountryUiModel>, Disposable> = UiBinder.uiReaction(::renderUi)

    private fun renderUi(uiModel: CountryUiModel) {
        val c = requireNotNull(binding)
        Timber.d("updating ui from uiModel=%s", uiModel)
        c.progressBar.visibility = View.GONE
        c.recyclerView.visibility = View.VISIBLE
        adapter.clear()
        adapter.addAll(CountryItem.fromCountries(uiModel.countries))
        // indexOf uses data-class equality, so the preselected country must match on all four
        // fields.
        c.recyclerView.scrollToPosition(uiModel.countries.indexOf(preselectedCountry))
    }

    interface Subcomponent : AndroidInjector<CountryController> {

        abstract class Builder : AndroidInjector.Builder<CountryController>()
    }

    /**
     * Implemented by the controller found by findTargetController; without one, picks are not
     * delivered.
     */
    interface CountryListener {

        fun onCountryPicked(country: Country)
    }

    companion object {

        private val TAG = "CountryController"

        private val PRESELECTED_COUNTRY_KEY = "$TAG.preselectedCountry"
    }
}

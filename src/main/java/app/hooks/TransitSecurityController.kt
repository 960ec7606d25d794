/*
 * Shows the transit security entries and reacts to taps on them. Its fields are injected on the
 * first context callback. When the view is created, the binding is wrapped in an OrdersPresenter
 * that uses this controller as its actions, and that presenter is bound to the view model. Tapping
 * an entry records a tracking event and then acts on the entry's type: it joins and opens DORRONO,
 * opens a dial screen, or pushes a web view. The view model is cleared when the view is destroyed.
 */
package app.hooks

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.base.BaseBindingFragment
import databinding.OrdersBinding as TransitSecurityBinding
import injection.FragmentInjector
import app.dorrono.DorronoService
import app.dorrono.OrgId
import app.ext.createDialIntent
import navigation.NavigationHost
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.bluelinelabs.conductor.RouterTransaction
import app.tracking.Tracker
import app.tracking.TrackingParameter
import com.velrilia.mobility.app.webview.VanillaWebViewController
import dagger.Subcomponent
import dagger.android.AndroidInjector
import com.google.common.base.Optional
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.coroutines.launch
import security.SecurityItemData
import security.SecurityItemData.SecurityItemType

class TransitSecurityController :
    BaseBindingFragment<TransitSecurityBinding>(),
    TransitSecurityActions {

    @Inject
    lateinit var analyticsTracker: Tracker

    @Inject
    lateinit var navigation: NavigationHost

    /**
     * May be absent; a DORRONO tap then records its event but opens nothing.
     */
    @Inject
    lateinit var optionalDorronoService: Optional<DorronoService>

    /**
     * Whether this field is initialised also shows whether injection has run; onContextAvailable
     * and onDestroyView both check it.
     */
    @Inject
    lateinit var viewModel: TransitSecurityViewModel

    /**
     * Removes this controller from its router and reveals whatever lies beneath it.
     */
    override fun onBack() {
        router.popController(this)
    }

    override val layoutId: Int = LayoutIds.transit_security

    override fun createBinding(view: View): TransitSecurityBinding =
        TransitSecurityBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // requireNotNull throws if the binding is missing. Passing this as the actions routes
        // presenter taps back to onBack and onItemClicked.
        OrdersPresenter(requireNotNull(binding), this).let {
            // Adding the returned disposable to getDisposables ties the binding's lifetime to that
            // set.
            getDisposables() += viewModel.bind(it)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Records a screen event every time the view attaches, not only the first time.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_more_security")
    }

    override fun onContextAvailable(context: Context) {
        // Injects only once, so a repeated context callback keeps the instances already set.
        if (!this::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onDestroyView(view: View) {
        // If the view is destroyed before injection ran, reading viewModel would throw
        // UninitializedPropertyAccessException.
        if (this::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroyView(view)
    }

    override fun onItemClicked(item: SecurityItemData) {
        // All three branches send these same provider name and id parameters and differ only in
        // the event name.
        val parameters = listOf(
            TrackingParameter.createTextParameter("providerName", item.name),
            TrackingParameter.createLongParameter("providerId", item.id)
        )
        when (val type = item.type) {
            is SecurityItemType.DorronoType -> {
                analyticsTracker.trackEventWithParameters(
                    "TransitSecurityDORRONO",
                    parameters
                )
                // Without a service the click is tracked but nothing else happens.
                optionalDorronoService.orNull()
                    ?.let { dorronoService ->
                        (activityOrThrow as AppCompatActivity).lifecycleScope.launch {
                            // Joining finishes before DORRONO opens. The coroutine is cancelled
                            // with the activity's lifecycle.
                            dorronoService.joinOrganisation(OrgId(type.orgId))
                            dorronoService.openDorrono(activityOrThrow)
                        }
                    }
            }
            is SecurityItemType.PhoneType -> {
                analyticsTracker.trackEventWithParameters(
                    "TransitSecurityCall",
                    parameters
                )
                // If navController or its activity is null, no dial screen opens.
                navigation.navController?.activity?.startActivity(
                    createDialIntent(type.msisdn)
                )
            }
            is SecurityItemType.WebLinkType -> {
                analyticsTracker.trackEventWithParameters(
                    "TransitSecurityWeb",
                    parameters
                )
                // The web view reuses the title resource shown for the web entry in the list.
                val controller = VanillaWebViewController(
                    type.url,
                    ResourceIds.transit_security_web_title,
                    "TransitSecurityWebView"
                )

                // The web view slides in horizontally when pushed and slides back out the same way
                // when popped.
                navigation.navController?.pushController(
                    RouterTransaction
                        .with(controller)
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
            }
        }
    }

    @Subcomponent
    interface TransitSecurityControllerSubcomponent :
        AndroidInjector<TransitSecurityController> {
        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<TransitSecurityController>
    }
}

/*
 * Hosts a stop-picking screen that opens a separate picker route for origin or destination stops
 * and forwards each picked stop to the injected CatalogStore as a CatalogAction. Every picked stop
 * is also kept in one of four slots, keyed by request code, so the choices survive state saving.
 * After restoreState, onViewCreated replays the saved slots into the store once the new view and
 * presenter are bound. A CatalogScreen presenter is rebuilt with each view, reports taps back
 * through the StopSelectionListener methods, and is dropped when the view is destroyed.
 */
package app.catalog.screen

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import app.catalog.screen.databinding.ValteNorBinding
import app.checkout2.CartArgs
import cart.toolbar.CartMenuItemToolbarBinder
import com.velrilia.app.base.ui.widget.ErrorView
import app.tracking.Tracker
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation2.SimpleNavOptions
import navigation2.ControllerNavigator
import navigation.findController
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.resources.ResourceIds
import app.ui4.StopIdName
import app.base.BaseBindingFragment

class ValteNorFragment(args: Bundle) :
    BaseBindingFragment<ValteNorBinding>(args),
    StopSelectionListener,
    navigation2.ControllerNavigator.ControllerResultListener {

    override val layoutId = R.layout.stop_picker

    interface Subcomponent : AndroidInjector<ValteNorFragment> {
        abstract class Builder : AndroidInjector.Factory<ValteNorFragment>
    }

    @Inject
    lateinit var viewModel: CatalogStore
    @Inject
    lateinit var analyticsTracker: Tracker
    @Inject
    lateinit var toolbarBinder: CartMenuItemToolbarBinder
    @Inject
    lateinit var errorModelFactory: ErrorView.ErrorModel.Factory
    /**
     * Non-null only between onViewCreated and onDestroyView, so onViewStateSaved skips saving when
     * no view exists.
     */
    private var presenter: CatalogScreen? = null
    /**
     * Last stop per request code: 1 is origin, 2 is destination, 3 is edited origin, 4 is edited
     * destination, matching the INTENT_ constants.
     */
    private var stopForRequest1: StopIdName? = null
    private var stopForRequest2: StopIdName? = null
    private var stopForRequest3: StopIdName? = null
    private var stopForRequest4: StopIdName? = null
    /**
     * Set by restoreState and cleared after the first replay in onViewCreated, so later view
     * recreations do not resend stale stops.
     */
    private var fromSavedControllerState = false

    /**
     * Opens the picker for the destination slot, using code 4 when an existing search is being
     * edited and code 2 otherwise.
     */
    override fun onStopSelected(selectedStopUniqueId: String?, isModifyingAnExistingSearch: Boolean) {
        launchValteNor(
            requestCode = if (isModifyingAnExistingSearch) INTENT_EDIT_DESTINATION_STOP_SELECTION else INTENT_DESTINATION_STOP_SELECTION,
            selectedStopUniqueId = selectedStopUniqueId
        )
    }

    /**
     * Opens the picker for the origin slot, using code 3 when editing and code 1 otherwise.
     */
    override fun onStopModified(selectedStopUniqueId: String?, isModifyingAnExistingSearch: Boolean) {
        launchValteNor(
            requestCode = if (isModifyingAnExistingSearch) INTENT_EDIT_ORIGIN_STOP_SELECTION else INTENT_ORIGIN_STOP_SELECTION,
            selectedStopUniqueId = selectedStopUniqueId
        )
    }

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?
    ) {
        super.onViewCreated(view, savedViewState)
        val uiViews = requireNotNull(binding)

        presenter = CatalogScreen(
            views = uiViews,
            errorModelFactory = errorModelFactory,
            stopSelectionListener = this,
            tracker = analyticsTracker,
            savedViewState = savedViewState,
            disposables = disposables
        )

        // The non-null assertion holds because presenter was assigned on the previous statement.
        disposables += viewModel.bind(presenter!!)
        disposables += toolbarBinder.bindToolbar(requireNotNull(binding).toolbar)

        // Replay order is 1, 2, 3, 4, so plain selections reach the store before modifications;
        // empty slots are skipped.
        if (fromSavedControllerState) {
            stopForRequest1?.let {
                viewModel.send(
                    CatalogAction.StopSelected(
                        it,
                        true
                    )
                )
            }
            stopForRequest2?.let {
                viewModel.send(
                    CatalogAction.StopSelected(
                        it,
                        false
                    )
                )
            }
            stopForRequest3?.let {
                viewModel.send(
                    CatalogAction.ModifyStopSelection(
                        it,
                        true
                    )
                )
            }
            stopForRequest4?.let {
                viewModel.send(
                    CatalogAction.ModifyStopSelection(
                        it,
                        false
                    )
                )
            }
            fromSavedControllerState = false
        }
    }

    // An edited stop, if any, becomes the current selection.
    override fun onDismiss() {
        // Example: if slot 3 holds X and slot 1 holds Y, slot 1 becomes X; if slot 3 is null, slot
        // 1 keeps Y.
        stopForRequest1 = stopForRequest3 ?: stopForRequest1
        stopForRequest2 = stopForRequest4 ?: stopForRequest2
        stopForRequest3 = null
        stopForRequest4 = null
    }

    @Suppress("DEPRECATION")
    override fun onResultBundle(bundle: Bundle) {
        logger.debug { "bundle: $bundle" }
        // The request code comes from the one given to ResultDestination in launchValteNor; an
        // unknown code matches no branch and the stop is dropped.
        val requestCode = bundle.getInt("key.requestCode")
        // From API 33 the typed getParcelable overload is used; older releases fall back to the
        // deprecated one. A missing stop ends the method without touching any slot.
        val idName = (if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(STOP_PICKER_ROUTE, StopIdName::class.java)
        } else {
            bundle.getParcelable<StopIdName>(STOP_PICKER_ROUTE)
        }) ?: return
        when (requestCode) {
            INTENT_ORIGIN_STOP_SELECTION -> {
                stopForRequest1 = idName
                viewModel.send(CatalogAction.StopSelected(idName, true))
            }

            INTENT_DESTINATION_STOP_SELECTION -> {
                stopForRequest2 = idName
                viewModel.send(CatalogAction.StopSelected(idName, false))
            }

            INTENT_EDIT_ORIGIN_STOP_SELECTION -> {
                stopForRequest3 = idName
                viewModel.send(CatalogAction.ModifyStopSelection(idName, true))
            }

            INTENT_EDIT_DESTINATION_STOP_SELECTION -> {
                stopForRequest4 = idName
                viewModel.send(CatalogAction.ModifyStopSelection(idName, false))
            }
        }
    }

    /**
     * The title follows the request code: codes 1 and 3 use the origin title, and every other code
     * uses the destination title.
     */
    private fun launchValteNor(requestCode: Int, selectedStopUniqueId: String?) {
        val args = Bundle()
        // The stop id is put into the arguments only when a stop is already selected, so a first
        // pick opens the picker with no preselection.
        selectedStopUniqueId?.run { ValteNorRoute.putUniqueStopId(args, this) }
        ValteNorRoute.putTitleResId(
            args,
            when (requestCode) {
                INTENT_ORIGIN_STOP_SELECTION, INTENT_EDIT_ORIGIN_STOP_SELECTION -> ResourceIds.select_origin_stop
                else -> ResourceIds.select_destination_stop
            }
        )
        // When no controller is found, the safe call skips navigation and nothing is launched.
        viewOrThrow.findController()
            ?.navigate(
                STOP_PICKER_ROUTE,
                args,
                SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()),
                navigation2.ControllerNavigator.ResultDestination(this, requestCode, null),
                tag = null
            )
    }

    override fun onAttach(context: Context) {
        // The guard stops the fragment from being injected a second time when it is attached again
        // after injection.
        if (!::viewModel.isInitialized)
            FragmentInjector.inject(this)
    }

    override fun onDestroy() {
        // The guard avoids reading the lateinit property when injection never happened, since that
        // read would throw.
        if (::viewModel.isInitialized)
            viewModel.clear()
        super.onDestroy()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Releasing the presenter stops it from holding bindings of a destroyed view.
        presenter = null
    }

    @Suppress("DEPRECATION")
    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        val sdk = Build.VERSION.SDK_INT
        // A key that was never saved, because its slot was null, reads back as null here.
        stopForRequest1 = if (sdk >= 33) savedInstanceState.getParcelable("1", StopIdName::class.java)
        else savedInstanceState.getParcelable<StopIdName>("1")
        stopForRequest2 = if (sdk >= 33) savedInstanceState.getParcelable("2", StopIdName::class.java)
        else savedInstanceState.getParcelable<StopIdName>("2")
        stopForRequest3 = if (sdk >= 33) savedInstanceState.getParcelable("3", StopIdName::class.java)
        else savedInstanceState.getParcelable<StopIdName>("3")
        stopForRequest4 = if (sdk >= 33) savedInstanceState.getParcelable("4", StopIdName::class.java)
        else savedInstanceState.getParcelable<StopIdName>("4")
        // Defaults to false when the flag is absent, so no replay happens.
        fromSavedControllerState = savedInstanceState.getBoolean(KEY_FROM_SAVING_CONTROLLER_STATE, false)
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // Only non-null slots are written, which restoreState reads back as null for the absent
        // keys.
        stopForRequest1?.run { outState.putParcelable("1", this) }
        stopForRequest2?.run { outState.putParcelable("2", this) }
        stopForRequest3?.run { outState.putParcelable("3", this) }
        stopForRequest4?.run { outState.putParcelable("4", this) }
        // Always written as true, so any restore after a save triggers the replay in
        // onViewCreated.
        outState.putBoolean(KEY_FROM_SAVING_CONTROLLER_STATE, true)
    }

    override fun createBinding(view: View): ValteNorBinding = ValteNorBinding.bind(view)

    override fun onViewStateSaved(view: View, outState: Bundle) {
        super.onViewStateSaved(view, outState)
        // The presenter writes into this bundle, and onViewCreated later passes it back as
        // savedViewState.
        presenter?.saveState(outState)
    }

    /**
     * Navigates to the cart with default CartArgs and the same horizontal transitions used for the
     * picker.
     */
    override fun onRetry() {
        viewOrThrow.findController()?.navigateWithDirections(
            CartArgs(),
            SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
        )
    }

    companion object {
        private const val KEY_FROM_SAVING_CONTROLLER_STATE = "key.fromSavingControllerState"

        /**
         * Serves both as the picker's route and as the key under which the picked stop is read
         * from the result bundle.
         */
        private const val STOP_PICKER_ROUTE =
            "stop/picker?titleResId={titleResId}&uniqueStopId={uniqueStopId}&extraParameterId={extraParameterId}"

        private const val INTENT_ORIGIN_STOP_SELECTION = 1
        private const val INTENT_DESTINATION_STOP_SELECTION = 2
        private const val INTENT_EDIT_ORIGIN_STOP_SELECTION = 3
        private const val INTENT_EDIT_DESTINATION_STOP_SELECTION = 4
    }
}

/*
 * Shows the fare-capping card as one list item: it inflates the dorvoRioItem layout, binds it as
 * ProgressCardBinding and builds a PaymentCardsView that gets this item as its click handler.
 * State and actions pass between that view and DorvoRioViewModel through the ScreenItem base, and
 * a click opens the list destination.
 */
package app.brilaria

import android.view.View
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.mvi.ScreenItem
import app.ui.LayoutResources
import app.ui.binding5.ProgressCardBinding
import io.reactivex.internal.disposables.DisposableContainer
import navigation2.SimpleNavOptions
import navigation2.findController

class DorvoRioListItem(
    private val itemId: Long,
    viewModel: DorvoRioViewModel,
    scope: DisposableContainer
) : ScreenItem<ProgressCardBinding, DorvoRioContract.DorvoRioState, DorvoRioContract.DorvoRioAction, Unit>(
    viewModel,
    scope
),
    ItemClickHandler {

    override fun stableId(): Long = itemId

    override fun getLayout() = LayoutResources.dorvoRioItem

    override fun createBinding(view: View) = ProgressCardBinding.bind(view)

    override fun createScreen(
        binding: ProgressCardBinding,
        scope: DisposableContainer
    ): DorvoRioContract = PaymentCardsView(
        binding = binding,
        navigation = this
    )

    override fun onViewClicked(view: View) {
        // findController can return null, and then the click does nothing; otherwise the
        // destination string is pushed and popped with horizontal change handlers.
        view.findController()?.navigateToDestination(
            destination = "wallet/dorvorio/list?legacyEnabled={legacyEnabled}",
            simpleNavOptions = SimpleNavOptions(
                pushChangeHandler = HorizontalChangeHandler(),
                popChangeHandler = HorizontalChangeHandler()
            )
        )
    }

    companion object
}

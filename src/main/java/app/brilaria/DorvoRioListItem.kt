package app.brilaria

import android.view.View
import app.anim.Animation2
import app.mvi.Screen
import app.mvi.ScreenItem
import app.ui.LayoutResources
import app.ui.binding5.ProgressCardBinding
import io.reactivex.internal.disposables.c_2
import navigation2.SimpleNavOptions
import navigation2.findController

class DorvoRioListItem(
    itemId: Long,
    viewModel: DorvoRioViewModel,
    scope: c_2
) : ScreenItem<ProgressCardBinding>(
    viewModel,
    scope
),
    ItemClickHandler {

    /**
     * The list uses this to identify the item across updates, so it must stay stable.
     */
    override val stableId: Long = itemId

    override fun layoutId() = LayoutResources.dorvoRioItem

    override fun initializeBinding(view: View) = ProgressCardBinding.bind(view)

    override fun createViewHolder(
        binding: ProgressCardBinding,
        scope: c_2
    ): Screen = PaymentCardsView(
        binding = binding,
        itemClickHandler = this
    )

    override fun onViewClicked(view: View) {
        // When no controller is found from the view, the click does nothing.
        view.findController()?.navigateToDestination(
            route = "wallet/dorvorio/list?legacyEnabled={legacyEnabled}",
            options = SimpleNavOptions(
                enterAnim = Animation2(),
                exitAnim = Animation2()
            )
        )
    }

    companion object
}

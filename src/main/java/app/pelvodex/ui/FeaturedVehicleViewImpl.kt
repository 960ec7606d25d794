/*
 * Renders the featured vehicle list on a toolbar-and-RecyclerView layout. The constructor sets up
 * the toolbar, the dividers and a Groupie Section, and render then draws each state pushed through
 * getDisposer. Nothing is drawn until a state arrives with isInitialized set, and an initialized
 * state with null content dismisses the screen instead. Toolbar navigation and item clicks go out
 * through the FeaturedVehicleListener, while actionStream exposes the event relay.
 */
package app.pelvodex.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding4.ToolbarListBinding
import app.featured.FeaturedVehicleItem
import app.image.loadUrl
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.norretor.model.Vehicle
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui3.DividerItemDecoration
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import design.AppColors
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import divider.DividerStyle

/**
 * Concrete implementation of [FeaturedVehicleView]
 */
class FeaturedVehicleViewImpl(
    private val binding: ToolbarListBinding,
    private val navigation: FeaturedVehicleListener
) : FeaturedVehicleView {
    private val adapter: Section = Section()
    /**
     * A PublishRelay keeps no past values, so a subscriber only sees events emitted after it
     * subscribes.
     */
    private val viewEventRelay: Relay<FeaturedVehicleView.FeaturedVehicleViewEvent> = PublishRelay.create()
    private val viewEvents: Observable<FeaturedVehicleView.FeaturedVehicleViewEvent> = viewEventRelay

    init {
        binding.toolbar.apply {
            setToolbarTitleRes(ResourceIds.featuredVehicleListTitle)
            setUpNavigation { navigation.onDismiss() }
            setNavigationIcon(AppColors.navigationIcon)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Dividers are drawn below each child only for the featured vehicle item view type.
            addItemDecoration(
                DividerItemDecoration.Builder().setDivider(binding.root.context, AppColors.listDivider)
                    .setPosition(DividerItemDecoration.Position.BELOW_EACH_CHILD)
                    .setChildTypes(DividerStyle.featuredVehicleItem)
                    .build()
            )
        }

        val itemAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(adapter)
        }

        // Hides the section while it holds no items, so an empty list shows no rows.
        adapter.setHideWhenEmpty(true)
        binding.recyclerView.apply {
            // Inside apply this assigns the RecyclerView's own adapter, not the Section field of
            // the same name.
            adapter = itemAdapter
        }
    }

    override fun actionStream(): Observable<FeaturedVehicleView.FeaturedVehicleViewEvent> =
        viewEvents

    override fun getDisposer(): Function<Observable<FeaturedVehicleView.FeaturedVehicleViewState>, Disposable> =
        UiBinder.uiReaction { state -> render(binding, this@FeaturedVehicleViewImpl, state) }

    companion object {
        private fun render(
            binding: ToolbarListBinding,
            viewImpl: FeaturedVehicleViewImpl,
            state: FeaturedVehicleView.FeaturedVehicleViewState,
        ) {
            // The when is exhaustive over the sealed state, and ContentLoad is its only case, so
            // content always has that type.
            val content = when (state) {
                is FeaturedVehicleView.FeaturedVehicleViewState.ContentLoad -> {
                    state
                }
            }

            // Uninitialized states are dropped without touching any view.
            if (content.isInitialized) {
                if (content.taltaBex != null) {
                    val metadata = content.taltaBex.metadata
                    val list = content.taltaBex.vehicles

                    binding.toolbar.title = metadata.title
                    binding.titleText.text = metadata.text

                    val imageUrl = metadata.imageUrl
                    // The cover is shown only when there is an image URL; otherwise it is GONE and
                    // takes no space.
                    if (imageUrl != null) {
                        binding.cover.visibility = View.VISIBLE
                        binding.cover.loadUrl(imageUrl)
                    } else {
                        binding.cover.visibility = View.GONE
                    }

                    if (list.isNotEmpty()) {
                        // Each vehicle becomes one item whose click calls openVehicle on the
                        // listener; for example, three vehicles give three rows and a hidden empty
                        // label.
                        viewImpl.adapter.update(
                            list.map { vehicle ->
                                FeaturedVehicleItem(vehicle) {
                                    onVehicleClick(viewImpl, vehicle)
                                }
                            }
                        )

                        binding.lblEmptyList.visibility = View.GONE
                    } else {

                        // Clearing is needed so rows from an earlier non-empty state do not stay
                        // next to the empty label.
                        viewImpl.adapter.clear()

                        binding.lblEmptyList.visibility = View.VISIBLE
                    }
                } else {
                    // Null content after initialization counts as nothing to show, so the screen
                    // closes itself.
                    viewImpl.navigation.onDismiss()
                }
            }
        }

        private fun onVehicleClick(viewImpl: FeaturedVehicleViewImpl, vehicle: Vehicle) {
            viewImpl.navigation.openVehicle(vehicle)
        }
    }
}

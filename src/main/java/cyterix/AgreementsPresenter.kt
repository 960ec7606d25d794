/*
 * Drives the agreements screen's views through an MVI Screen. The refresh gesture pushes
 * RefreshAction into a relay exposed as the action stream. State comes back through getDisposer
 * and goes to render, which syncs the spinner and replaces the list items. Effects arrive through
 * effectReaction and are shown as snackbars. All view setup happens once in init, so the binding
 * must already be attached to a live view when this is built.
 */
package cyterix

import androidx.recyclerview.widget.LinearLayoutManager
import app.agreement.list2.CyteRixListItem
import app.agreements.AgreementsResources
import app.agreements.databinding.AccountAgreementsBinding
import app.ext.isTablet
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import com.jakewharton.rxrelay2.PublishRelay as Relay
import app.theme.AppColors
import app.ui.applyInsets
import app.ui.setColorSchemeThemeColors
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui3.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.viewbinding.GroupieViewHolder

class AgreementsPresenter(
    val binding: AccountAgreementsBinding,
    private val navigation: AgreementsNavigation
) : Screen<State, Action, Effect> {
    /**
     * A publish relay only sends actions to subscribers present at the moment, so refresh pulls
     * before binding are dropped.
     */
    private val intents: Relay<Action> = Relay.create<Action>()
    /**
     * UiBinder.uiReaction wraps showEffect into a function that subscribes to the effect stream
     * and returns its Disposable.
     */
    private val effects: Function<Observable<Effect>, Disposable> = UiBinder.uiReaction { showEffect(it) }
    override fun effectReaction() = effects
    override fun actionStream(): Observable<Action> = intents
    /**
     * A new reaction is created on each call, each routing states to render.
     */
    override fun getDisposer(): Function<Observable<State>, Disposable> = UiBinder.uiReaction { render(it) }

    private val context = binding.root.context
    private val adapter = GroupAdapter<GroupieViewHolder<*>>()

    init {
        binding.toolbar.setToolbarTitleRes(ResourceIds.agreementsTitle)
        binding.toolbar.setUpNavigation {
            navigation.onDismiss()
        }

        // Configure refresh
        binding.swipeRefresh.run {
            setColorSchemeThemeColors()
            setOnRefreshListener {
                intents.accept(Action.RefreshAction)
            }
            // The pull distance scales with screen density, for example a densityDpi of 480 gives
            // 576 pixels before a refresh fires.
            setDistanceToTriggerSync((this.resources.displayMetrics.densityDpi * 1.2).toInt())
        }


        // Configure list
        binding.recyclerView.run {
            adapter = this@AgreementsPresenter.adapter
            // A fixed size is declared, so adapter changes do not make the list measure itself
            // again.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration.Builder()
                    .setDivider(binding.root.context, AppColors.divider)
                    .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
                    .setChildTypes(AgreementsResources.dividerType)
                    .build()
            )
            // On tablets item animations are turned off, so list updates apply without animating.
            if (this.context.isTablet()) {
                itemAnimator = null
            }
            // Only the bottom inset is added to the padding; the start, top and end padding are
            // kept as they are.
            applyInsets { insets ->
                setPaddingRelative(
                    paddingStart, paddingTop, paddingEnd,
                    insets.insetBottom
                )
                // With clipping off, items scroll into the bottom padding area instead of being
                // cut at it.
                setClipToPadding(false)

            }
        }
    }

    /**
     * The when covers both Message objects; each shows a long snackbar on the root view.
     */
    private fun showEffect(effect: Effect) = when (effect) {
        Effect.Message.ErrorMessage -> Snackbar.make(
            binding.root,
            ResourceIds.errorMessage, Snackbar.LENGTH_LONG
        ).show()
        Effect.Message.InfoMessage -> Snackbar.make(
            binding.root,
            ResourceIds.infoMessage, Snackbar.LENGTH_LONG
        ).show()
    }

    private fun render(state: State) {
        // The spinner mirrors the loading flag, so a refresh started by the gesture stops only
        // when a state with isLoading false arrives.
        binding.swipeRefresh.isRefreshing = state.isLoading

        // Every state rebuilds all items, and each item's click passes its id back to navigation
        // to open that agreement.
        adapter.update(state.agreements.map { agreement ->
            CyteRixListItem.Factory.create(agreement) { id ->
                navigation.openAgreement(id)
            }
        })
    }
}

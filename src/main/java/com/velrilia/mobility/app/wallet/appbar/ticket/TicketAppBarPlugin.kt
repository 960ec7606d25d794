/*
 * Renders a ticket status app bar whose views live in a binding created by createView, which also
 * registers the instance on the owner's lifecycle. Each State from the stream returned by
 * stateBinding goes through applyState: Loading shows only the loading view, while Content shows
 * the ticket block and fills it through showTicket. showTicket picks the activated or
 * not-activated title by checking the ticket against the server time, and wires a passes button
 * that navigates to the passes screen. onStop clears subscriptions, stops the animator and hides
 * the content, while onDestroy calls release, which detaches the observer and drops the binding.
 */
package com.velrilia.mobility.app.wallet.appbar.ticket

import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler as NoAnim
import app.ui.base.ViewFactory as Plugin
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import navigation2.SimpleNavOptions as NavOptions
import navigation2.findController
import app.ticket.isActivatedAt
import app.resources.ResourceIds as StringRes
import app.ticket.passes.TicketPassesState as TicketData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observable
import app.mvi.UiBinder.uiReaction as ui
import databinding.TicketAppBarBinding
import com.velrilia.mobility.app.wallet.appbar.ticket.TicketAppBar.Actions
import com.velrilia.mobility.app.wallet.appbar.ticket.TicketAppBar.State

internal class TicketAppBarPlugin : Plugin, TicketAppBar, DefaultLifecycleObserver {

    /**
     * Cleared rather than disposed, so the same container can accept new subscriptions afterwards.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    private var lifecycle: Lifecycle? = null
    private var resultSingle: Observable<Any>? = null
    private lateinit var loadingAnimator: ValueAnimator
    /**
     * Backs id and starts as this class's fully qualified name.
     */
    private var ticketId: String? = TicketAppBarPlugin::class.java.name

    private var state: State? = null

    /**
     * Null before createView and after release; methods reach the views through requireNotNull,
     * which throws if a state arrives outside that window.
     */
    private var binding: TicketAppBarBinding? = null

    override fun createView(context: Context, lifecycle: LifecycleOwner): View {
        binding = TicketAppBarBinding.inflate(LayoutInflater.from(context))
        this.lifecycle = lifecycle.lifecycle
        // This registration is what makes onStop and onDestroy run; release removes it again.
        lifecycle.lifecycle.addObserver(this)
        return binding!!.root
    }

    override fun onStart(owner: LifecycleOwner) {
        throw NullPointerException()
    }

    override fun onStop(owner: LifecycleOwner) {
        disposable.clear()
        // The animator is lateinit, so this check avoids an exception when a stop comes before it
        // was set.
        if (::loadingAnimator.isInitialized) {
            // Listeners are removed first so that end() does not deliver end callbacks to them.
            loadingAnimator.removeAllListeners()
            loadingAnimator.end()
        }

        // The next Content state makes this visible again through applyState.
        binding?.ticketContent?.visibility = View.GONE
    }

    override fun onDestroy(owner: LifecycleOwner) {
        release()
    }

    override fun actionBinding(): Function<Observable<*>, Disposable> {
        return Actions.bind(this)
    }

    override fun resultStream(): Observable<Any>? {
        return resultSingle
    }

    /**
     * Returns ticketId, and requireNotNull throws if it is ever null.
     */
    override val id get() = requireNotNull(ticketId)

    override fun stateBinding(): Function<Observable<State>, Disposable> {
        // Returns a function from the State stream to a Disposable that applies each emitted state
        // through applyState.
        return ui { state -> applyState(state) }
    }

    private fun applyState(state: State) {
        this.state = state
        val ticketLoading = requireNotNull(binding).ticketLoading
        // Loading is matched by equality and Content by type, so any other state hides both views.
        ticketLoading.isVisible = state == State.Loading

        val ticketContent = requireNotNull(binding).ticketContent
        ticketContent.isVisible = state is State.Content

        if (state is State.Content) {
            showTicket(state.item)
        }
    }

    private fun showTicket(ticket: TicketData.TicketPassesContent) {
        val context = requireNotNull(binding).root.context
        val passes = requireNotNull(binding).passesButton
        passes.isVisible = ticket.hasMoreTicketPasses
        // The listener is set again on every Content state, replacing the previous one.
        passes.setOnClickListener { openPasses(it) }

        // Activation is tested at the server time carried in the state, not at the device clock.
        if (ticket.ticket.isActivatedAt(ticket.serverTime.currentTime)) {
            loadingAnimator.start()
            binding?.statusIcon?.visibility = View.VISIBLE
            requireNotNull(binding).statusTitle.text = context.getString(
                StringRes.status_activated, ticket.ticket.name
            )
        } else {
            loadingAnimator.end()
            binding?.statusIcon?.visibility = View.GONE
            requireNotNull(binding).statusTitle.text = context.getString(
                StringRes.status_not_activated, ticket.ticket.name
            )
        }
    }

    private fun openPasses(view: View) {
        view.findController()?.navigateToDestination(
            "wallet/passes",
            simpleNavOptions = NavOptions(NoAnim(), NoAnim())
        )
    }

    /**
     * After this the binding is null, so any later applyState fails at requireNotNull.
     */
    fun release() {
        lifecycle?.removeObserver(this)
        binding = null
        disposable.clear()
    }
}

/*
 * Supplies the wallet balance app bar view and connects it to its contract. createView inflates
 * the layout, registers the plugin as a lifecycle observer and wires the two buttons, while
 * getStateBinding turns a stream of states into renderState calls. Clicks on the action button are
 * pushed into a relay exposed through getEvents, and the add-funds button navigates to the payment
 * options destination. The binding is held from createView until release, which runs on destroy,
 * removes the observer and clears the binding.
 */
package com.velrilia.mobility.app.wallet.appbar.balance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import databinding.BalanceAppBarBinding
import event.ActionClickedEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import navigation2.SimpleNavOptions as Transitions
import navigation2.findController as backstack
import app.ui.base.ViewFactory as Plugin
import com.jakewharton.rxrelay2.PublishRelay
import app.mvi.UiBinder as RxUi
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

internal class BalanceAppBarPlugin : Plugin, BalanceAppBarContract, DefaultLifecycleObserver {
    private val pluginId: String = BalanceAppBarPlugin::class.java.name
    private val eventConsumer: PublishRelay<Any> = PublishRelay.create()
    /**
     * hide() exposes the relay as a plain Observable, so subscribers to getEvents can receive
     * events but cannot push their own.
     */
    private val eventStream: Observable<Any> = eventConsumer.hide()
    private lateinit var disposable: CompositeDisposable
    private var binding: BalanceAppBarBinding? = null
    private var lifecycle: Lifecycle? = null

    /**
     * Does nothing when the view has been released or the root has no navigation controller, and
     * the clicked view itself is not used.
     */
    private fun onPaymentOptionsClick(view: View) {
        binding?.let {
            it.root?.backstack()?.let { backstack ->
                backstack.navigateToDestination(
                    destination = "payment_options",
                    simpleNavOptions = Transitions(
                        HorizontalChangeHandler(),
                        HorizontalChangeHandler(),
                    ),
                )
            }
        }
    }

    private fun onActionClick(view: View) {
        eventConsumer.accept(ActionClickedEvent)
    }

    /**
     * Exactly one of the error, group and loading views becomes visible for the three named
     * states, and any other state hides all three. Loaded then fills in the balance and actions.
     */
    private fun renderState(state: BalanceAppBarContract.State) {
        binding?.let {
            it.walletErrorView.visibility = when (state) {
                BalanceAppBarContract.State.Error -> View.VISIBLE
                else -> View.GONE
            }

            it.walletGroupView.visibility = when (state) {
                is BalanceAppBarContract.State.Loaded -> View.VISIBLE
                else -> View.GONE
            }

            it.loadingView.visibility = when (state) {
                BalanceAppBarContract.State.Loading -> View.VISIBLE
                else -> View.GONE
            }
        }

        if (state is BalanceAppBarContract.State.Loaded) {
            bindLoaded(state)
        }
    }

    override fun getEvents(): Observable<Any> = eventStream

    override fun createView(context: Context, lifecycle: LifecycleOwner): View {
        // The render helpers dereference binding with !!, so createView must run before any Loaded
        // state is rendered.
        binding = BalanceAppBarBinding.inflate(LayoutInflater.from(context))
        this.lifecycle = lifecycle.lifecycle

        lifecycle.lifecycle.addObserver(this)

        binding!!.addFunds.setOnClickListener {
            onPaymentOptionsClick(it)
        }

        binding!!.action.setOnClickListener {
            onActionClick(it)
        }

        return binding!!.root
    }

    override fun createBinding(): Function<Observable<Any>, Disposable> = BalanceAppBarContract.Binding.bind(this)

    override val id: String get() = pluginId

    override fun getStateBinding(): Function<Observable<BalanceAppBarContract.State>, Disposable> = RxUi.uiReaction(
        ::renderState,
    )

    override fun onDestroy(owner: LifecycleOwner) {
        release()
    }

    override fun onStart(owner: LifecycleOwner) {
        throw NullPointerException()
    }

    override fun onStop(owner: LifecycleOwner) {
        // The isInitialized check avoids the exception that reading a never-assigned lateinit
        // property would throw.
        if (::disposable.isInitialized) disposable.dispose()
    }

    /**
     * Removing the observer first stops further lifecycle callbacks, and nulling the binding drops
     * the references to the inflated views.
     */
    private fun release() {
        lifecycle?.removeObserver(this)
        binding = null
        if (::disposable.isInitialized) disposable.dispose()
    }

    private fun bindLoaded(loaded: BalanceAppBarContract.State.Loaded) {
        binding!!.run {
            balance.text = loaded.balance
            bindActions(loaded.actions)
        }
    }

    /**
     * Each action value shows only its own button. paymentOption is the exception: it becomes
     * INVISIBLE, still taking space, only for PaymentOptionHidden, and stays visible otherwise.
     * Example: AutoLoadAction shows autoLoad, hides addFunds and blocked, and leaves paymentOption
     * visible.
     */
    private fun bindActions(actions: BalanceActions) {
        binding!!.run {
            addFunds.visibility = when (actions) {
                BalanceActions.AddFundsAction -> View.VISIBLE
                else -> View.GONE
            }
            autoLoad.visibility = when (actions) {
                BalanceActions.AutoLoadAction -> View.VISIBLE
                else -> View.GONE
            }
            blocked.visibility = when (actions) {
                BalanceActions.BlockedAction -> View.VISIBLE
                else -> View.GONE
            }
            paymentOption.visibility = when (actions) {
                BalanceActions.PaymentOptionHidden -> View.INVISIBLE
                else -> View.VISIBLE
            }
        }
    }
}

/*
 * Drives the order details screen as a state machine. It starts with a load intent, and two side
 * effects turn intents into results that ReceiptStore reduces into State. Loading fetches the
 * order, wraps it with DelayedModelTransformer and pairs it with the latest provider list to
 * resolve the provider name. Downloading fetches the invoice bytes and writes them to a PDF file.
 * The file is then reported both as a ShowReceipt effect and as a ShareModelAvailable action.
 */
package app.orderdetails

import android.app.Application
import app.mvi.StateMachineViewModel
import app.order2.Order
import app.order2.OrderRepository
import app.orderdetails.State as State2
import app.orderdetails.ReceiptIntent.DownloadAction
import app.orderdetails.ReceiptIntent.LoadAction
import app.orders.ui.ShareModel
import app.payment3.DelayedLoadingModel
import app.payment3.DelayedModelTransformer
import app.store.ReducerStore
import com.velrilia.mobility.app.file.FileUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import provider2.GarviVio
import provider.ProviderRepository
import provider.providersStream
import retry2.Result
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

internal class ReceiptViewModel(
    private val application: Application,
    private val orderId: Long,
    private val ordersService: OrderRepository,
    private val garviVioService: ProviderRepository
) : StateMachineViewModel<State2, ReceiptIntent, ReceiptEffect>() {
    override fun initialAction(): ReceiptIntent = LoadAction

    /**
     * switchMap drops an in-flight load when a newer LoadAction arrives. withLatestFrom emits
     * nothing until providersStream has produced a list.
     */
    private val createLoadEffect: (Observable<ReceiptIntent>, () -> State2) -> Observable<out ReceiptIntent> =
        { actions, _ ->
            actions.ofType(LoadAction::class.java)
                .switchMap { loadOrderReplay(it) }
                .compose(DelayedModelTransformer())
                .withLatestFrom(garviVioService.providersStream()) { res, providers ->
                    res.toLoadResult(providers)
                }
        }

    /**
     * The state function is read only when each download finishes, so the file name uses whatever
     * order date has loaded by then.
     */
    private val createDownloadEffect: (Observable<ReceiptIntent>, () -> State2) -> Observable<out ReceiptIntent> =
        { actions, state ->
            actions.ofType(DownloadAction::class.java)
                .switchMap { fetchReceiptPdf(it) }
                .map { saveReceipt(state, it) }
        }

    /**
     * Must stay below both effect properties, because initializers run in declaration order and
     * the effects would still be null if the store were built first.
     */
    private val stateFlow: ReducerStore<State2, ReceiptIntent> =
        ReceiptStore(::initialState, createLoadEffect, createDownloadEffect)

    override fun stateFlow() = stateFlow

    private fun initialState(): State2 = State2(State2.StateKind.INDICATE_LOADING, null)

    /**
     * replay(1) with refCount shares one request among all subscribers and replays its last value
     * while any of them remain subscribed.
     */
    private fun loadOrderReplay(action: LoadAction) =
        ordersService.getOrderDetails(orderId)
            .replay(1)
            .refCount()

    private fun DelayedLoadingModel<Result<Order>>.toLoadResult(providers: List<GarviVio>): ReceiptAction.LoadResult =
        when (val loadedResult = loadedResult) {
            is Result.Success -> {
                val order = loadedResult.value
                // Falls back to an empty name when the order has no provider id or no provider in
                // the list matches it.
                val providerName = order.providerId?.let { providers.firstOrNull { it.id == order.providerId }?.name } ?: ""
                ReceiptAction.LoadResult.Loaded(order, providerName)
            }
            is Result.Failure -> if (loadedResult.exception is IOException) {
                ReceiptAction.LoadResult.NetworkErrorResult
            } else {
                ReceiptAction.LoadResult.GenericErrorResult
            }
            // When there is no result yet, this gives LoadingResult while isStillLoading is set
            // and ProcessingResult otherwise.
            null -> if (isStillLoading) {
                ReceiptAction.LoadResult.LoadingResult
            } else {
                ReceiptAction.LoadResult.ProcessingResult
            }
        }

    private fun fetchReceiptPdf(action: DownloadAction): Observable<Result<ByteArray>> =
        ordersService.downloadInvoice(orderId).subscribeOn(Schedulers.io()).toObservable()

    private fun saveReceipt(state: () -> State2, result: Result<ByteArray>): ReceiptAction {
        val dateFormat = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())
        // The date is empty when no order has loaded yet.
        val date = state().orderData?.createdAt?.let { dateFormat.format(it) } ?: ""
        val shareModel = when (result) {
            is Result.Success -> saveReceiptToFile(date, result.value)
            is Result.Failure -> ShareModel(null)
        }
        // The effect carries the file to the screen, and the returned action passes through the
        // reducer unchanged.
        effects.accept(ReceiptEffect.ShowReceipt(shareModel))
        return ReceiptAction.ShareModelAvailable(shareModel)
    }

    private fun saveReceiptToFile(
        date: String,
        file: ByteArray
    ): ShareModel =
        try {
            // For example, order 42 with no loaded date gives Receipt_42_.pdf.
            val newFile = String.format("Receipt_%s_%s.pdf", orderId, date)
            ShareModel(FileUtils.saveFile(application, newFile, file))
        } catch (e: FileUtils.StorageException) {
            // A storage failure, like a download failure, yields a share model with no file.
            ShareModel(null)
        }

    /**
     * Internal results fed back through the store as intents. Loaded carries the provider name
     * resolved in toLoadResult.
     */
    internal sealed class ReceiptAction : ReceiptIntent {
        internal sealed class LoadResult : ReceiptAction() {
            data class Loaded(
                val order: Order,
                val providerName: String
            ) : LoadResult()

            object NetworkErrorResult : LoadResult()
            object GenericErrorResult : LoadResult()
            object LoadingResult : LoadResult()
            object ProcessingResult : LoadResult()
        }

        data class ShareModelAvailable(val shareModel: ShareModel) : ReceiptAction()
    }
}

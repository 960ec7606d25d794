/*
 * Stores top-up orders in the order repository and returns PaymentFlow objects that wrap them.
 * Both create methods reject credit payment methods, store a TopUpOrder under a fresh random UUID,
 * and then resolve it through getOrder. getOrder builds a decorator that matches the stored order
 * subtype and passes it the injected repositories, services and appScope. Each built flow is
 * cached in memory by id, so repeated lookups of the same id return the same instance for the life
 * of this service.
 */
package app.topup

import app.account4.AccountRepository
import app.model.Money
import app.orders2.OrderRepository
import app.payment.PaymentMethod
import app.wallet2.WalletService as WalletRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retry2.Result
import topup.CreditAccountSubmittableOrderDecorator
import topup.PaymentFlow
import topup.TopUpOrder
import topup.WalletSubmittableOrderDecorator
import topup.toPaymentMethodDto
import topup.toPriceDto
import kotlinx.coroutines.CoroutineScope
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class TopUpOrderServiceImpl(
    private val orderRepository: OrderRepository,
    private val topUpService: TopUpService,
    private val paymentMethodService: offline.PaymentMethodsRepository,
    private val orderService: app.order2.OrderRepository,
    private val accountService: AccountRepository,
    private val walletService: WalletRepository,
    private val appScope: CoroutineScope
) : TopUpOrderService {

    /**
     * Serializes getOrder, so two concurrent lookups of an uncached id cannot build two different
     * decorators for it.
     */
    private val mutex = Mutex()
    /**
     * Cache of built flows. Entries are never removed here, so it grows with each distinct order
     * looked up.
     */
    private val ordersById = ConcurrentHashMap<UUID, PaymentFlow>()

    override suspend fun getOrder(id: UUID): PaymentFlow? {
        mutex.withLock {
            val existingOrder = ordersById[id]
            if (existingOrder != null) return existingOrder

            // Returns null without caching when the repository has no order for the id, so a later
            // call looks it up again.
            val topUpOrder = orderRepository.findOrder(id) ?: return null
            
            // This when is an expression, so it must cover every TopUpOrder subtype; a new subtype
            // needs its own branch here.
            val flow: PaymentFlow = when (topUpOrder) {
                is TopUpOrder.TopUpCreditsAccountOrder -> {
                    CreditAccountSubmittableOrderDecorator(
                        topUpCreditsOrder = topUpOrder,
                        topUpService = topUpService,
                        paymentMethodService = paymentMethodService,
                        orderRepository = orderRepository,
                        orderService = orderService,
                        accountService = accountService,
                        appScope = appScope
                    )
                }
                is TopUpOrder.TopUpWalletOrder -> {
                    WalletSubmittableOrderDecorator(
                        topUpWalletOrder = topUpOrder,
                        topUpService = topUpService,
                        walletService = walletService,
                        accountService = accountService,
                        orderService = orderService,
                        orderRepository = orderRepository,
                        appScope = appScope
                    )
                }
            }

            // The flow is cached only after it is built, while the lock is still held.
            ordersById[id] = flow
            return flow
        }
    }

    override suspend fun createTopUpWalletOrder(
        walletId: Long,
        amount: Money,
        currentCredit: Long,
        paymentMethod: PaymentMethod
    ): Result<PaymentFlow> {
        // Credit cannot fund a wallet top-up. error throws IllegalStateException instead of
        // returning Result.Failure, so callers must catch it.
        if (paymentMethod is PaymentMethod.CreditPaymentMethod) {
            error("Top up wallet order can not be created using credit as payment method. Payment method type: $paymentMethod")
        }
        
        IoScopes.scope.debug { "ORDER: creating top up wallet order with amount: $amount and paymentMethod: $paymentMethod" }
        
        val priceDto = amount.toPriceDto()
        // A new random id on every call, so repeating a call creates a separate order.
        val orderId = UUID.randomUUID()
        val paymentMethodDto = paymentMethod.toPaymentMethodDto()

        val result = orderRepository.addOrder(
            TopUpOrder.TopUpWalletOrder(
                walletId = walletId,
                amount = priceDto,
                creditWhenCreatingOrder = currentCredit,
                orderId = orderId,
                paymentMethod = paymentMethodDto
            )
        )
        // On success the order has just been stored, so getOrder should find it; requireNotNull
        // throws IllegalArgumentException if the repository still returns nothing.
        return when (result) {
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Success -> Result.Success(requireNotNull(getOrder(orderId)))
        }
    }

    override suspend fun createTopUpCreditsAccountOrder(
        amount: Money,
        currentCredit: Long,
        paymentMethod: PaymentMethod
    ): Result<PaymentFlow> {
        // Same rejection as the wallet path: it is thrown, not returned as a Failure.
        if (paymentMethod is PaymentMethod.CreditPaymentMethod) {
            error("Top up credits account order can not be created using credits as payment method.")
        }

        IoScopes.scope.debug { "ORDER: creating top up credits accounts order with amount: $amount and paymentMethod: $paymentMethod" }
        
        val priceDto = amount.toPriceDto()
        val orderId = UUID.randomUUID()
        val paymentMethodDto = paymentMethod.toPaymentMethodDto()

        val result = orderRepository.addOrder(
            TopUpOrder.TopUpCreditsAccountOrder(
                amount = priceDto,
                creditWhenCreatingOrder = currentCredit,
                orderId = orderId,
                paymentMethod = paymentMethodDto
            )
        )
        // Mirrors the wallet path: a repository failure passes its exception through, and success
        // resolves the newly built flow.
        return when (result) {
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Success -> Result.Success(requireNotNull(getOrder(orderId)))
        }
    }
}

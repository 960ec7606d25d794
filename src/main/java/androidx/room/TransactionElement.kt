package androidx.room

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineContext.Element] that holds the current dispatcher to be reused inside
 * transactions.
 */
internal class TransactionElement : CoroutineContext.Element {
    /** The dispatcher that is used inside the transaction. */
    lateinit var transactionDispatcher: ContinuationInterceptor

    /**
     * The key is the companion object, so a context holds at most one TransactionElement.
     */
    override val key: CoroutineContext.Key<TransactionElement>
        get() = Key

    internal companion object Key : CoroutineContext.Key<TransactionElement>
}

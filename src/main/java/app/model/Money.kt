package app.model

import java.io.Serializable
import java.util.Currency

/**
 * An immutable value type holding an integer number representing a monetary amount and
 * an accompanying [Currency] representing the currency of the amount.
 * */
data class Money(
    val amount: Long,
    val currency: Currency
) : Serializable

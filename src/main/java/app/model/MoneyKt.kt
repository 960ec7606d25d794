/*
 * Arithmetic on Money that keeps the receiver's currency in each result. splitEvenly returns the
 * quotient and remainder: 10 split by 3 gives 3 and 1, and -10 split by 3 gives -3 and -1.
 */
package app.model

inline operator fun Money.plus(x: Money): Money {
    return Money(x.amount + this.amount, currency)
}

inline operator fun Money.minus(x: Money): Money {
    return Money(this.amount - x.amount, currency)
}

inline operator fun Money.times(x: Int): Money {
    return Money(x * this.amount, currency)
}

fun Money.splitEvenly(x: Int): Pair<Money, Money> {
    require(x > 0) { "Cannot divide Money by zero or negative: $x" }
    val newAmount = amount / x
    val mod = amount % x
    return Pair(Money(newAmount, currency), Money(mod, currency))
}

fun Money.coerceAtLeast(minimumAmount: Long): Money = copy(amount = amount.coerceAtLeast(minimumAmount))

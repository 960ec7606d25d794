package cashresults

/** Outcome of the cash provider lookup: the hosted payment page's URL or an error message. */
sealed class CashProviderResult {
    data class Success(val url: String) : CashProviderResult()
    data class Error(val message: String) : CashProviderResult()
}

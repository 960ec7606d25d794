package cashpayment

/** What the cash payment view asks of its host screen: leaving it (the controller implements it). */
interface IfPresenterFactory {
    fun popController()
}

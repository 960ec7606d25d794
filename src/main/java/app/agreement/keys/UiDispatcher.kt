package app.agreement.keys

internal object UiDispatcher {

    /**
     * Exposes scheduler to Java as a plain static field with no getter.
     */
    @JvmField
    val scheduler = nu.c_2.a.a {}

    fun getScheduler() = scheduler
}

package app.email

/** Callbacks of the email screen. */
interface EmailFragmentContract {
    /** Closes the current screen. */
    fun close()

    /** Called when email address is submitted */
    fun onEmailSubmitted(email: String)
}

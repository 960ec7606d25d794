/*
 * Declares calls for showing an error or info message and for clearing shown messages.
 */
package accordion

interface MessageSink {
    fun showErrorMessage(message: String)
    fun showInfoMessage(message: String)
    fun clearMessages()
}

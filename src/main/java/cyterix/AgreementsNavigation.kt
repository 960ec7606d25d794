/*
 * Callbacks the presenter uses to open an agreement or leave.
 */
package cyterix

interface AgreementsNavigation {
    fun openAgreement(id: Long)
    fun onDismiss()
}

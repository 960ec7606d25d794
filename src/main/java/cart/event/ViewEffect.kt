/*
 * One-off UI effect; ShowMessage follows a cart add and navigates with CartArgs.
 */
package cart.event

internal sealed class ViewEffect {
    object ShowMessage : ViewEffect()
}

/*
 * A cancellation handler that detaches a layout listener from its view, whatever the cause.
 */
package app.ext

import android.view.View

class LayoutListenerRemover(private val view: View, private val listener: View.OnLayoutChangeListener) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        view.removeOnLayoutChangeListener(listener)
    }
}

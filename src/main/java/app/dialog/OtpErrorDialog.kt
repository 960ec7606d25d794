package app.dialog

import android.content.Context
import app.conductor.nav.NavHostDialogFragment
import com.bluelinelabs.conductor.Controller
import dagger.android.AndroidInjector
import injection.HasControllerInjector

/** A navigation dialog with injected fields: the activity's injector (AccountGraph's entry for the dialog's class) fills them. */
internal abstract class OtpErrorDialog : NavHostDialogFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        @Suppress("UNCHECKED_CAST")
        ((context as HasControllerInjector).controllerInjector() as AndroidInjector<Any>).inject(this)
    }
}

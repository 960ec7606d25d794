package app.location3

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Lets a Kotlin lambda act as an OnSuccessListener; the result, possibly null, is passed on unchanged.
 */
class OnSuccessAdapter(private val function: Function1<Any?, Unit>) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        function.invoke(result)
    }
}

// Short package h: AndroidX activity's result API (app/payment/googlepay/GooglePayServiceImpl.kt).
package h

typealias ActivityResultLauncher<I> = androidx.activity.result.ActivityResultLauncher<I>

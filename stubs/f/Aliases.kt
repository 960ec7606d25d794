// Short package f: AndroidX activity (androidx.activity), as app/payment/googlepay/GooglePayServiceImpl.kt (left out) names it.
package f

typealias ComponentActivity = androidx.activity.ComponentActivity

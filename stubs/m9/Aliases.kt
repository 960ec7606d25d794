// Short names of Play services tasks (com.google.android.gms.tasks; NAMES.md: m9.g_2 = OnSuccessListener).
package m9

typealias g_2 = com.google.android.gms.tasks.OnSuccessListener<Any?>
// Task / Tasks under their real names: app/payment/googlepay/GooglePayServiceImpl.kt (left out)
typealias Task<T> = com.google.android.gms.tasks.Task<T>
typealias Tasks = com.google.android.gms.tasks.Tasks

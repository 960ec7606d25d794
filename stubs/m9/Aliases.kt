// Short name of Play services tasks' OnSuccessListener (com.google.android.gms.tasks) with its type argument Any?,
// as app/location3/OnSuccessAdapter.kt implements it.
package m9

typealias g_2 = com.google.android.gms.tasks.OnSuccessListener<Any?>

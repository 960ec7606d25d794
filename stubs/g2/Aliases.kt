// Short names of AndroidX DataStore's core package (androidx.datastore.core).
package g2

typealias g_2<T> = androidx.datastore.core.DataStore<T>

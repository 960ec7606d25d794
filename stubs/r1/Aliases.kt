// Short names of AndroidX concurrent futures (androidx.concurrent.futures).
package r1

typealias c_2 = androidx.concurrent.futures.CallbackToFutureAdapter

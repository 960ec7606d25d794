// Short name under the real package androidx.lifecycle (second mapping).
package androidx.lifecycle

typealias h_2 = androidx.lifecycle.LifecycleOwner

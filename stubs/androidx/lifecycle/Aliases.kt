// Short name under the real package androidx.lifecycle (second mapping).
package androidx.lifecycle

typealias h_2 = androidx.lifecycle.LifecycleOwner
// o_2 (com/velrilia/mobility/app/time/TempoTimeService.kt, Tempo mapping): DefaultLifecycleObserver, implemented with no overrides.
typealias o_2 = androidx.lifecycle.DefaultLifecycleObserver

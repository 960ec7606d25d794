// Short names of Conductor's internals (com.bluelinelabs.conductor.internal).
package h6

typealias d_2 = com.bluelinelabs.conductor.internal.LifecycleHandler
typealias e_2 = com.bluelinelabs.conductor.internal.NoOpControllerChangeHandler

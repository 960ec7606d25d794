// Short names of Kotlin coroutines (kotlinx.coroutines).
package Tt

typealias f0_2 = kotlinx.coroutines.Dispatchers
typealias O_2 = kotlinx.coroutines.CoroutineScope
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
typealias CoroutineName = kotlinx.coroutines.CoroutineName
typealias Job = kotlinx.coroutines.Job
typealias K_2 = kotlinx.coroutines.CoroutineDispatcher

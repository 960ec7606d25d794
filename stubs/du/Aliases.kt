// Short names of kotlinx.coroutines.sync (NAMES.md: du.a_2 = Mutex).
package du

typealias a_2 = kotlinx.coroutines.sync.Mutex

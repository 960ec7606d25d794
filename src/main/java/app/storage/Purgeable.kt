/*
 * A single suspending purge call, implemented by MobilityAppStorage.
 */
package app.storage

interface Purgeable {
  suspend fun purge()
}

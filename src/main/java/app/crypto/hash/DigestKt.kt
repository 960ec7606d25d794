/*
 * Hashes a whole byte array with one update and then digest2, taking the function either directly
 * or from a supplier.
 */
package app.crypto.hash

fun hashBytes(fn: HashFunction, input: ByteArray): ByteArray = fn.apply { update(input) }.digest2()

fun ByteArray.hashWithSupplier(hashSupplier: () -> HashFunction): ByteArray = hashBytes(hashSupplier(), this)
infix fun ByteArray.hashWith(fn: HashFunction): ByteArray = hashBytes(fn, this)

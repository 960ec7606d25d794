/*
 * Declares an empty, final subclass of MarkerBase.
 */
package util

class MarkerA: MarkerBase()

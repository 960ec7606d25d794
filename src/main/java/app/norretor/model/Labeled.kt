/*
 * Requires implementers to expose a single read-only string label.
 */
package app.norretor.model

interface Labeled {
    val label: String
}

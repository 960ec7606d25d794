/*
 * Describes a navigation target as a destination string plus an optional argument bundle.
 */
package navigation2

import android.os.Bundle

interface NavDirections {
    val arguments: Bundle?
    val destination: String
}

package app.wallet.types

import dk.velrilia.projects.dart.R

/**
 * View type of a pass row in app/listing/PassesAdapter.kt (written from that caller): the row's layout id.
 */
object PassViewTypes {
    @JvmField val PASS: Int = R.layout.progress_section
}

/*
 * One rule for validateNode: the node class it applies to, the child classes that must appear, and
 * an optional child count range, built through create.
 */
package app.catalog.validation

import com.velrilia.mobility.app.catalog.data.api.dto.CatalogNodeDTO
import kotlin.reflect.KClass

data class RelationsShipSpec(
    val parentType: KClass<out CatalogNodeDTO>,
    val validChildTypes: Set<KClass<out CatalogNodeDTO>>,
    val childrenSizeSpec: ListSizeSpec?
) {
    class Builder {
        /**
         * Matching uses the exact runtime class, and CatalogNodeDTO is sealed, so a spec left with
         * this default applies to no node.
         */
        var parentType: KClass<out CatalogNodeDTO> = CatalogNodeDTO::class
        var validChildTypes: Set<KClass<out CatalogNodeDTO>> = setOf()
        var childrenSizeSpec: ListSizeSpec? = null

        fun build() = RelationsShipSpec(
            parentType = this.parentType,
            validChildTypes = this.validChildTypes,
            childrenSizeSpec = this.childrenSizeSpec
        )
    }

    companion object {
        fun create(init: Builder.() -> Unit): RelationsShipSpec {
            val builder = Builder()
            builder.init()
            return builder.build()
        }
    }
}

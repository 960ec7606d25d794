/*
 * Maps catalog node type names to enum constants, each paired with the DTO class for that kind of
 * node.
 */
package app.catalog.model

import com.velrilia.mobility.app.catalog.data.api.dto.CatalogFolderDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogGroupDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogItemDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogNodeDTO

enum class CatalogNodeType(val typeName: String, val derivedClass: Class<out CatalogNodeDTO>) {
    GROUP("group", CatalogGroupDTO::class.java),
    FOLDER("folder", CatalogFolderDTO::class.java),
    ITEM("item", CatalogItemDTO::class.java);

    companion object {

        /**
         * This is a linear scan with an exact, case-sensitive match. For example, "folder" returns
         * FOLDER, while "Folder" or an unknown name returns null.
         */
        fun findByTypeName(typeName: String): CatalogNodeType? {
            for (type in values()) {
                if (type.typeName == typeName) {
                    return type
                }
            }
            return null
        }

    }
}

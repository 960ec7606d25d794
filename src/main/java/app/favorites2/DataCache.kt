/*
 * Declares a favorites cache keyed by unique id string, exposing SQLDelight queries for reads and
 * extending Transacter so writes can be grouped in transactions.
 */
package app.favorites2

import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.norretor.model.UniqueId
import favorites.Favorite

interface DataCache<DTO> : Transacter {
    fun clear()
    fun observeIds(): Query<String>
    fun getAll(): Query<Favorite<DTO>>
    fun observeById(uniqueId: String): Query<Favorite<DTO>>
    fun removeById(uniqueId: String)
    fun saveAll(vararg values: Favorite<DTO>)
    fun putById(dto: DTO, uniqueId: String)
}

package app.favorites2

import A3.c_2
import A3.h_2
import app.norretor.model.UniqueId
import favorites.Favorite

interface DataCache<DTO> : h_2 {
    fun clear()
    /**
     * Ids come back as plain String values, not wrapped in UniqueId.
     */
    fun observeIds(): c_2<String>
    fun getAll(): c_2<Favorite<DTO>>
    fun observeById(uniqueId: String): c_2<Favorite<DTO>>
    fun removeById(uniqueId: String)
    fun saveAll(vararg values: Favorite<DTO>)
    fun putById(dto: DTO, uniqueId: String)
}

/*
 * Bundles a unique id, a DTO and the favorite options applied to it. Two favorites are equal only
 * when all three fields are equal.
 */
package favorites

import app.norretor.model.FavoriteState
import app.norretor.model.UniqueId

class Favorite<DTO>(
    val uniqueId: UniqueId,
    val dto: DTO,
    val appliedOptions: FavoriteState.FavoriteOptions
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The star projection ignores the DTO type argument, so whether two favorites are equal
        // depends on how their DTO values compare.
        if (other !is Favorite<*>) return false

        if (uniqueId != other.uniqueId) return false
        if (dto != other.dto) return false
        if (appliedOptions != other.appliedOptions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uniqueId.hashCode()
        // DTO is an unbounded type parameter and may be null, so a null DTO contributes 0 to the
        // hash.
        result = 31 * result + (dto?.hashCode() ?: 0)
        result = 31 * result + appliedOptions.hashCode()
        return result
    }

    override fun toString(): String {
        return "FavoriteDTO(" +
                "uniqueId=$uniqueId, " +
                "dto=$dto, " +
                "appliedOptions=$appliedOptions" +
                ")"
    }
}

/*
 * Builds the preference product DTO from a FavoriteRequest by passing its productIds to the DTO
 * constructor.
 */
package product

import com.velrilia.mobility.app.mobility.product.data.api.dto.PreferenceProductDTO

fun FavoriteRequest.toPreferenceProduct(): PreferenceProductDTO {
    return PreferenceProductDTO(productIds)
}

/*
 * Converts a Result holding a Content envelope of DTOs into a Result of the bare DTO list, keeping
 * a failure's exception unchanged.
 */
package app.dorvorio

import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.mfc.data.api.dto.MobileDorvoRioInfoDTO
import retry2.Result

class ContentResultMapper:
        (Result<Content<List<MobileDorvoRioInfoDTO>>>) -> Result<List<MobileDorvoRioInfoDTO>> {
    /**
     * Because the class implements a function type, an instance can be passed straight to map, as
     * MobileDorvoRioRepository does.
     */
    override operator fun invoke(result: Result<Content<List<MobileDorvoRioInfoDTO>>>):
            Result<List<MobileDorvoRioInfoDTO>> = when (result) {
        is Result.Success -> Result.Success(result.value.content)
        is Result.Failure -> Result.Failure(result.exception)
    }
}

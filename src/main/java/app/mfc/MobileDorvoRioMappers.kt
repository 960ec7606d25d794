/*
 * Extension functions that turn API DTOs into domain objects field by field: an info DTO maps its
 * buckets, each bucket maps its score, and provider and month pass through unchanged.
 */
package app.mfc

import com.velrilia.mobility.app.mfc.data.api.dto.BucketDTO
import com.velrilia.mobility.app.mfc.data.api.dto.MobileDorvoRioInfoDTO
import com.velrilia.mobility.app.mfc.data.api.dto.ScoreDTO
import dorvorio.Bucket
import dorvorio.MobileDorvoRioInfo
import dorvorio.Score

internal fun List<BucketDTO>.toBucketInfos() = map { Bucket(it.type, it.passAwarded, it.score.toScoreInfo()) }

internal fun MobileDorvoRioInfoDTO.toCappingInfo() = MobileDorvoRioInfo(providerId, buckets.toBucketInfos(), monthOfTheYear)

internal fun ScoreDTO.toScoreInfo() = Score(awarded, currencyCode, target, percent)

/*
 * Stores the client token through a remote preference API, converting each response with toResult
 * and turning a thrown IOException into Result.Failure. Reading takes content.clientToken from a
 * successful response, and writing wraps the token in SetClientTokenDTO.
 */
package app.dorrono.storage

import api.preference.DorronoPreferenceApi
import app.ssg.rx.toResult
import com.velrilia.mobility.app.dorrono.data.api.dto.SetClientTokenDTO
import java.io.IOException
import retry2.Result

class RemoteDorronoStorage(
	val dorronoPreferenceApi: DorronoPreferenceApi
) : DorronoStorage {
	override suspend fun getClientToken(): Result<String?> {
		return try {
			// Only IOException is caught, so any other exception from the API call or from the
			// conversion reaches the caller.
			when (val result = dorronoPreferenceApi.getDorronoPreference().toResult()) {
				is Result.Success -> {
					Result.Success(result.value.content.clientToken)
				}
				is Result.Failure -> {
					Result.Failure(result.exception)
				}
			}
		} catch (t: IOException) {
			Result.Failure(t)
		}
	}

	override suspend fun storeClientToken(clientToken: String): Result<Unit> {
		val clientTokenBody = SetClientTokenDTO(clientToken)
		return try {
			dorronoPreferenceApi.setDorronoPreference(clientTokenBody).toResult()
		} catch (t: IOException) {
			Result.Failure(t)
		}
	}

}

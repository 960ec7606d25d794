/*
 * Retrofit declaration for creating an app instance. It POSTs to "appinstance" under the base URL,
 * with the request as the JSON body and the developer key in an Api-Developer-Key header.
 */
package com.velrilia.ssg.signer.provider.api;

import com.velrilia.ssg.signer.provider.api.model.AppInstanceRequest;
import com.velrilia.ssg.signer.provider.api.model.AppInstanceResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RegistrationService {
    @POST("appinstance")
    Call<AppInstanceResponse> createAppInstanceId(
            @Header("Api-Developer-Key") String developerKey,
            @Body AppInstanceRequest request);
}

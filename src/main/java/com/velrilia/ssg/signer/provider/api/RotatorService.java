/*
 * Retrofit endpoints used for rotation, in this order: a GET for server randomness that seeds the
 * new key pair, then a POST of the signed public key to "appinstance/rotate".
 */
package com.velrilia.ssg.signer.provider.api;

import com.velrilia.ssg.signer.provider.api.model.AppInstanceRequest;
import com.velrilia.ssg.signer.provider.api.model.AppInstanceResponse;
import com.velrilia.ssg.signer.provider.api.model.SecureRandom;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RotatorService {
    @GET("authentication/securerandom")
    Call<SecureRandom> getSecureRandom();

    @POST("appinstance/rotate")
    Call<AppInstanceResponse> rotateAppInstanceSecret(@Body AppInstanceRequest request);
}

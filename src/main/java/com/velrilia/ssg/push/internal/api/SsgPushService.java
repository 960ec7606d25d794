/*
 * Retrofit interface for the push backend. register POSTs the body as JSON to consumer/register,
 * resolved against the Retrofit base URL, and returns a Call that runs only when it is executed.
 */
package com.velrilia.ssg.push.internal.api;

import com.velrilia.ssg.push.internal.api.model.RegistrationRequestBody;
import com.velrilia.ssg.push.internal.api.model.RegistrationResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SsgPushService {
    @POST("consumer/register")
    Call<RegistrationResponseBody> register(@Body RegistrationRequestBody registrationRequestBody);
}

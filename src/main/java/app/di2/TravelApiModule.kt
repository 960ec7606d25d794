package app.di2

import app.welriro.service.AppApiService
import retrofit2.Retrofit

object TravelApiModule {

    /**
     * Takes the same Retrofit type that NetworkModule.provideRetrofit returns.
     */
    fun provideTravelApi(retrofit: Retrofit): AppApiService {
        return retrofit.create(AppApiService::class.java)
    }
}

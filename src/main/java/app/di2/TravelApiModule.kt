package app.di2

import app.welriro.service.AppApiService

object TravelApiModule {

    /**
     * Takes the same fv.t_2 type that NetworkModule.provideRetrofit returns.
     */
    fun provideTravelApi(retrofit: fv.t_2): AppApiService {
        return retrofit.create(AppApiService::class.java)
    }
}

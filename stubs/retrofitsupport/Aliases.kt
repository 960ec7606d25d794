// Renamed package `retrofitsupport`: the two objects events/NetworkModule.kt (left out) adds to the events Retrofit are
// EitherNet's call adapter and converter (its EventApi returns ApiResult<T, SsgHttpError>, as HomeGraph's apiResultRetrofit).
package retrofitsupport

typealias RxCallAdapterFactory = com.slack.eithernet.ApiResultCallAdapterFactory
typealias ScalarConverterFactory = com.slack.eithernet.ApiResultConverterFactory

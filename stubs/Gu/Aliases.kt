// Short names of OkHttp's logging interceptor (okhttp3.logging).
package Gu

typealias a_2 = okhttp3.logging.HttpLoggingInterceptor

// Short names of OkHttp (okhttp3). Java callers can't use these: they import the okhttp3 class.
package pu

typealias A_2 = okhttp3.OkHttpClient
typealias w = okhttp3.HttpUrl
typealias c_2 = okhttp3.Cache
typealias OkHttpClient = okhttp3.OkHttpClient
typealias HttpUrl = okhttp3.HttpUrl
typealias C_2 = okhttp3.Request
typealias E_2 = okhttp3.Response
typealias F_2 = okhttp3.ResponseBody
typealias x_2 = okhttp3.Interceptor

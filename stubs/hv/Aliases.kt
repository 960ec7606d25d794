// Short names of Retrofit's Moshi converter (retrofit2.converter.moshi).
package hv

typealias a_2 = retrofit2.converter.moshi.MoshiConverterFactory
typealias MoshiConverterFactory = retrofit2.converter.moshi.MoshiConverterFactory

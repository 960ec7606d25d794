// Short names of Retrofit (retrofit2).
package fv

typealias t_2 = retrofit2.Retrofit
typealias Retrofit = retrofit2.Retrofit
typealias s_2<T> = retrofit2.Response<T>
// net/ellazo/ApiFactory.kt (left out): f_2 = Converter (nested f_2.a_2 = Converter.Factory, written so there).
typealias f_2<F, T> = retrofit2.Converter<F, T>

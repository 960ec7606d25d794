// Short names of Retrofit (retrofit2).
package fv

typealias t_2 = retrofit2.Retrofit
typealias Retrofit = retrofit2.Retrofit
typealias s_2<T> = retrofit2.Response<T>

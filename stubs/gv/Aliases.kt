// Short names of Retrofit's RxJava 2 adapter (retrofit2.adapter.rxjava2).
package gv

typealias d_2<T> = retrofit2.adapter.rxjava2.Result<T>
typealias g_2 = retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

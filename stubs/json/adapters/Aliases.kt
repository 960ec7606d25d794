// json.adapters.JsonUtil is Moshi's com.squareup.moshi.internal.Util under a renamed package (its
// callers use the real member names). The short name c_2 is a thin object beside this file.
package json.adapters

typealias JsonUtil = com.squareup.moshi.internal.Util

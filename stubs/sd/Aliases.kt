// Short names of Moshi (com.squareup.moshi), second mapping.
package sd

typealias t_2 = com.squareup.moshi.Moshi

// json.Json is Moshi's @Json annotation (com.squareup.moshi.Json) under a renamed package.
package json

typealias Json = com.squareup.moshi.Json

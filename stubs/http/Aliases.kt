// Retrofit's request annotations (retrofit2.http) under the renamed package http, as the API
// interfaces use them (app/orders/api/OrderApi.kt, app/preferences/api/PreferenceProductApi.kt).
package http

typealias Body = retrofit2.http.Body
typealias GET = retrofit2.http.GET
typealias Header = retrofit2.http.Header
typealias Headers = retrofit2.http.Headers
typealias Path = retrofit2.http.Path
typealias Query = retrofit2.http.Query
typealias PostRequest = retrofit2.http.POST
typealias PutRequest = retrofit2.http.PUT

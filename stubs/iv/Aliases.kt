// Short names of Retrofit's annotations (retrofit2.http).
package iv

typealias a_2 = retrofit2.http.Body
typealias f_2 = retrofit2.http.GET
typealias i_2 = retrofit2.http.Header
typealias k_2 = retrofit2.http.Headers
typealias o_2 = retrofit2.http.POST
typealias p_2 = retrofit2.http.PUT
typealias s_2 = retrofit2.http.Path
typealias t_2 = retrofit2.http.Query

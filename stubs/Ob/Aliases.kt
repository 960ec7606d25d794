// Short names of Gson (com.google.gson).
package Ob

typealias n_2 = com.google.gson.JsonObject

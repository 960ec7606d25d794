// Short names of Gson's annotations (com.google.gson.annotations).
package Pb

typealias a_2 = com.google.gson.annotations.Expose

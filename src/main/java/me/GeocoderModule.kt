package me

import nu.a_2
import nu.c_2

/**
 * Created once when the file is initialized and used by GeocoderImpl for its found-address
 * message.
 */
val geocoderProvider: a_2 = c_2.a {}

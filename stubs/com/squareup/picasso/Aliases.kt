// Short names inside Picasso's own package (com.squareup.picasso), as one build of the app names them.
package com.squareup.picasso

typealias q_2 = MemoryPolicy
typealias r_2 = NetworkPolicy
typealias t_2 = OkHttp3Downloader

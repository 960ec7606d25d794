package accordion

import nu.c_2

val store = c_2.a {
}

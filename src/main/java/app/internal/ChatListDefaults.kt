package app.internal

internal val defaultAction = nu.c_2.a {

}
